/*
 * Robolectric tests, run with a bare Application, of how modules hook into the app and how
 * AndroidModuleManager opens them. TabModule is a minimal module with a no-op startMainScreen, one
 * provided dependency and a listener that records events; Container is a container module whose
 * only tab, and start tab, is module 7. The first test shows that constructing a module alone
 * registers its dependency and its listener. The second registers two tab modules and the
 * container, forwards to each, and reads the started intents in call order.
 */
package com.elberex.modules;

import android.app.Application;
import android.content.Intent;

import com.elberex.core.events.AndroidAppEventBus;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.module.ElberexModule;
import com.elberex.feather.Provides;
import com.elberex.router.Router;
import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.screens.routing.RouterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * A module joins the app: its dependencies reach the app-wide assembly and its listeners the bus;
 * the manager opens it in its activity, or in the open container when it is one of its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidModuleManagerTest {

    /**
     * The id is set for each instance, so two of these modules can be registered as 7 and 8.
     */
    static class TabModule extends ElberexModule<RouterWrapper, ModuleArguments> {
        final List<AppEvent> events = new ArrayList<>();
        private final int id;

        TabModule(int id, Assembly assembly, AndroidAppEventBus bus) {
            // The router's startMainScreen is overridden as a no-op.
            super(new RouterWrapper(new Router<>()) {
                @Override
                public void startMainScreen() {
                }
            }, assembly, bus);
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public DependencyContainer getDependencies() {
            return new DependencyContainer() {
                // Provides marks tabCount as the assembly's source of Long, which the first test
                // reads back as 3.
                @Provides
                Long tabCount() {
                    return 3L;
                }
            };
        }

        @Override
        protected List<AppEventListener> getModuleEventListener() {
            // Keeps the base class's listeners and appends one that records each event it
            // receives.
            List<AppEventListener> listeners = super.getModuleEventListener();
            listeners.add(event -> events.add(event));
            return listeners;
        }

        @Override
        public void build() {
        }
    }

    static class Container extends AndroidContainerModule<ModuleArguments> {
        @Override
        public int[] getModules() {
            // Module 7 is the container's only tab and its start tab; module 8 is not one of its
            // tabs.
            return new int[]{7};
        }

        @Override
        public int getStartModuleId() {
            return 7;
        }

        @Override
        public Class<? extends ContainerActivity> getContainerActivityClass() {
            return ContainerActivity.class;
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public void build() {
        }

        @Override
        public void beforeStart() {
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();
    private final Assembly assembly = new Assembly();
    /**
     * The assembly and bus are shared by every module built within a test.
     */
    private final AndroidAppEventBus bus = new AndroidAppEventBus(application);

    @Test
    public void aModuleAddsItsDependenciesAndListeners() {
        // Construction alone registers the dependency and listener; no manager is involved.
        TabModule module = new TabModule(7, assembly, bus);
        assertEquals(3L, (long) assembly.getInstance(Long.class));
        AppEvent event = new AppEvent();
        bus.fireEvent(event);
        assertEquals(List.of(event), module.events);
    }

    @Test
    public void modulesOpenInTheirActivityAndTabsInTheOpenContainer() {
        AndroidModuleManager manager = new AndroidModuleManager(application);
        manager.addModule(new TabModule(7, assembly, bus));
        manager.addModule(new TabModule(8, assembly, bus));
        manager.addModule(new Container());
        ModuleArguments arguments = new MainModuleArguments("courses", "link");

        manager.forwardModule(7, arguments);
        // Arguments passed to forwardModule are stored on the module itself.
        assertSame(arguments, manager.getModules().get(7).getArguments());
        assertOpened(ModuleActivity.class, 7);
        manager.forwardModule(1);
        assertOpened(ContainerActivity.class, 1);
        // With the container open, its tab 7 opens in ContainerActivity, while 8, not a tab, gets
        // its own ModuleActivity.
        manager.forwardModule(7);
        assertOpened(ContainerActivity.class, 7);
        manager.forwardModule(8);
        assertOpened(ModuleActivity.class, 8);
    }

    private void assertOpened(Class<?> activity, int moduleId) {
        // Takes the next started intent, so checks must follow the order of the forwardModule
        // calls; the module id extra reads 0 when it is missing.
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        assertEquals(moduleId, intent.getIntExtra(BaseModuleActivity.MODULE_ID, 0));
    }
}
