package com.elberex.screens;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;

/**
 * A module made of screens, navigated by its router. Screens are built by the assembly and bound
 * to this module.
 */
public abstract class ScreenModule<ROUTER extends RouterWrapper, ARGUMENTS extends ModuleArguments> implements Module {

    private final ROUTER router;
    protected final Assembly assembly;
    private ModuleArguments arguments;

    public ScreenModule(ROUTER router, Assembly assembly) {
        this.router = router;
        this.assembly = assembly;
        router.setModule(this);
    }

    public ROUTER getRouter() {
        return router;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ARGUMENTS getArguments() {
        return (ARGUMENTS) arguments;
    }

    @Override
    public void setArguments(ModuleArguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public void beforeStart() {
    }

    public Screen assembleScreen(Class<? extends Screen> clazz) {
        Screen screen = assembly.getInstance(clazz);
        screen.bind(this);
        screen.construct();
        return screen;
    }

    public Screen assembleScreenUnsafe(Class<?> clazz) {
        return assembleScreen((Class<? extends Screen>) clazz);
    }
}
