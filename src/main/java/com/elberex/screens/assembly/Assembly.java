package com.elberex.screens.assembly;

import com.elberex.feather.Feather;
import com.elberex.feather.Key;
import com.elberex.feather.Provides;

import java.lang.annotation.Annotation;

/**
 * The app-wide injector. It holds the app's containers and each module's container, added as the
 * modules are created; a type provided by two containers keeps the first provider.
 */
public class Assembly {
    private final Feather feather = Feather.with(this);

    public Assembly(DependencyContainer... containers) {
        for (DependencyContainer container : containers) {
            addDependencies(container);
        }
    }

    public void addDependencies(DependencyContainer container) {
        feather.addContainer(container);
    }

    public <T> T getInstance(Class<T> type) {
        return feather.instance(type);
    }

    public <T> T getNamedInstance(Class<T> type, Class<? extends Annotation> qualifier) {
        return feather.instance(Key.of(type, qualifier));
    }

    @Provides
    private Assembly assembly() {
        return this;
    }
}
