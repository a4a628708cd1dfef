/*
 * Base for presenters. The lifecycle hooks are empty for subclasses to override, and each field
 * stays null until its setter runs.
 */
package com.elberex.screens.types.base.presenter;

import com.elberex.screens.Screen;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter. Screen.bind hands it the router, view, interactor and screen; its subscriptions
 * are disposed when the screen leaves the router.
 */
public abstract class Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {
    private ROUTER router;
    private VIEW view;
    private INTERACTOR interactor;
    private ARGUMENTS arguments;
    private Screen screen;
    /**
     * clear, unlike dispose, leaves the set usable, so subscriptions added after destroy are still
     * tracked.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * DualPaneView.showScreen calls this once, after the view is built and placed in its
     * container.
     */
    public void viewCreated() {
    }

    public void showed() {
    }

    public void hided() {
    }

    /**
     * Overrides must call super, or the screen's subscriptions outlive it.
     */
    public void destroy() {
        disposables.clear();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public ROUTER getRouter() {
        return router;
    }

    public void setRouter(ROUTER router) {
        this.router = router;
    }

    public VIEW getView() {
        return view;
    }

    public void setView(VIEW view) {
        this.view = view;
    }

    public INTERACTOR getInteractor() {
        return interactor;
    }

    public void setInteractor(INTERACTOR interactor) {
        this.interactor = interactor;
    }

    public ARGUMENTS getArguments() {
        return arguments;
    }

    public void setArguments(ARGUMENTS arguments) {
        this.arguments = arguments;
    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
