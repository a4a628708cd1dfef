/*
 * Wraps a router of screens. Each navigation call assembles a new screen of the given class from
 * the module, sets its arguments, and hands it to the matching router operation. The constructor
 * registers a ScreenNavigationOperator, and clearRouterNavigationOperators registers a fresh one
 * after clearing. setModule must be called before any forward, replace, replaceOnContainer or
 * setRoot call, since all of them use the module.
 */
package com.elberex.screens.routing;

import com.elberex.router.Router;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;

import javax.annotation.Nullable;

public abstract class RouterWrapper implements RouterInterface {

    protected final Router<Screen> router;

    /**
     * The module is not set at construction; setModule provides it later.
     */
    protected ScreenModule module;

    public RouterWrapper(Router<Screen> router) {
        this.router = router;
        router.addOperator(new ScreenNavigationOperator());
    }

    public void setModule(ScreenModule module) {
        this.module = module;
    }

    @Override
    abstract public void startMainScreen();

    public void addRouterNavigationOperator(NavigationOperator<Screen> operator) {
        router.addOperator(operator);
    }

    /**
     * Drops the operators that an earlier activity added, keeping this wrapper's own.
     */
    public void clearRouterNavigationOperators() {
        router.clearOperators();
        // A new instance is added after the clear, so the router still holds a
        // ScreenNavigationOperator.
        router.addOperator(new ScreenNavigationOperator());
    }

    public void addRouterNavigationOperatorToTop(NavigationOperator<Screen> operator) {
        // This uses addOperatorBeforeAll, so the operator goes ahead of those already registered
        // rather than after them.
        router.addOperatorBeforeAll(operator);
    }

    protected void forward(Class<? extends Screen> clazz) {
        // The single-argument overloads pass null, so the new screen receives null arguments.
        forward(clazz, null);
    }

    protected void forward(Class<? extends Screen> clazz, ScreenArguments args) {
        // Each call assembles a new screen instance rather than reusing an existing one.
        Screen screen = module.assembleScreen(clazz);
        screen.setArguments(args);
        router.forward(screen);
    }

    protected void addMarkToCurrentScreen(String mark) {
        router.addMark(mark);
    }

    public void back() {
        // The router goes back only when the current screen's canGoBack returns true; otherwise
        // the call does nothing.
        if (router.getCurrentItem().canGoBack()){
            router.back();
        }
    }

    protected void back(String mark) {
        // Unlike back(), this version does not check canGoBack.
        router.back(mark);
    }

    protected void replace(Class<? extends Screen> clazz) {
        replace(clazz, null);
    }

    protected void replace(Class<? extends Screen> clazz, ScreenArguments args) {
        Screen screen = module.assembleScreen(clazz);
        screen.setArguments(args);
        router.replace(screen);
    }

    protected void replaceOnContainer(Class<? extends Screen> clazz) {
        replaceOnContainer(clazz, null);
    }

    protected void replaceOnContainer(Class<? extends Screen> clazz, ScreenArguments args) {
        Screen screen = module.assembleScreen(clazz);
        screen.setArguments(args);
        router.replaceOnContainer(screen);
    }

    protected void setRoot(Class<? extends Screen> clazz) {
        setRoot(clazz, null);
    }

    protected void setRoot(Class<? extends Screen> clazz, ScreenArguments args) {
        Screen screen = module.assembleScreen(clazz);
        screen.setArguments(args);
        router.setNewRoot(screen);
    }

    public void reapplyOperatorsToCurrentState(){
        router.reapplyAllOperatorsToCurrentState();
    }

    public int getLength(){
        return router.getLength();
    }

    public void callShowedOnCurrentScreen(){
        // These calls do nothing when the router has no current item.
        if (router.getCurrentItem() != null){
            router.getCurrentItem().showed();
        }
    }

    public void callHidedOnCurrentScreen(){
        if (router.getCurrentItem() != null){
            router.getCurrentItem().hided();
        }
    }

    @Nullable
    public Screen getCurrentScreen(){
        return router.getCurrentItem();
    }

    protected void setArgumentsToCurrentScreen(ScreenArguments arguments) {
        getCurrentScreen().setArguments(arguments);
    }
}
