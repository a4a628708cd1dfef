package com.elberex.modules;

/**
 * The deep link the app was opened with: the module's name (the link's host) and the whole link.
 */
public class MainModuleArguments implements ModuleArguments {
    private final String module;
    private final String url;

    public MainModuleArguments(String module, String url) {
        this.module = module;
        this.url = url;
    }

    public String getModule() {
        return module;
    }

    public String getUrl() {
        return url;
    }
}
