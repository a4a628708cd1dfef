/*
 * Robolectric tests that wire a container module to its activities through the application's
 * AndroidModuleManager. The first test registers container 10, which lists modules 1 and 2,
 * together with two TestModule instances from ScreenNavigationTest, then forwards to 10. It
 * follows the recorded intents by hand: it builds the container activity from the first intent and
 * passes it the next one, which names module 1, through newIntent. Drawer clicks then swap each
 * module's screen root inside R.id.container, and the showed and hided counters of the reused
 * first screen record the switches. The second test destroys a ModuleActivity and builds a new one
 * for the same module, then checks that new screens attach to the new container.
 */
package com.elberex.screens.android;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elberex.core.app.BaseApp;
import com.elberex.modules.AndroidModuleManager;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.screens.android.module.AndroidModuleDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's module manager opens a container module in its activity, which starts the first
 * module; the drawer menu switches between the container's modules and keeps their state. A module
 * opened again in a new activity shows there.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    /**
     * The class is public and static so Robolectric can instantiate it by class, both from the
     * intent and through buildActivity.
     */
    public static class TestContainerActivity extends ContainerActivity {
        @Override
        protected List<Object> createMenuItems(int[] modules) {
            List<Object> items = new ArrayList<>();
            // The menu gets one entry per id, in getModules order. For {1, 2}, menu child 0
            // belongs to module 1 and child 1 to module 2, and the test's clicks rely on that
            // order.
            for (int module : modules) {
                items.add(new AndroidModuleDescription() {
                    public int getDrawable() {
                        return R.drawable.ic_menu;
                    }

                    public int getId() {
                        return module;
                    }

                    public String getTitle() {
                        return "module " + module;
                    }
                });
            }
            return items;
        }
    }

    /**
     * Container id 10 holds modules 1 and 2 and starts on 1. getContainerActivityClass tells the
     * manager which activity to start for it.
     */
    static class TestContainerModule extends AndroidContainerModule<ModuleArguments> {
        public int getId() {
            return 10;
        }

        public void build() {
        }

        public void beforeStart() {
        }

        public int[] getModules() {
            return new int[]{1, 2};
        }

        public int getStartModuleId() {
            return 1;
        }

        public Class<? extends ContainerActivity> getContainerActivityClass() {
            return TestContainerActivity.class;
        }
    }

    @Test
    public void drawerSwitchesBetweenTheContainersModules() {
        // All three modules are registered before forwardModule, so ids 10, 1 and 2 can all be
        // resolved.
        AndroidModuleManager moduleManager = (AndroidModuleManager) BaseApp.getApplication().getModuleManager();
        ScreenNavigationTest.TestModule first = new ScreenNavigationTest.TestModule(1);
        ScreenNavigationTest.TestModule second = new ScreenNavigationTest.TestModule(2);
        moduleManager.addModule(new TestContainerModule());
        moduleManager.addModule(first);
        moduleManager.addModule(second);

        moduleManager.forwardModule(10);
        // Robolectric records started activities instead of launching them; this takes the intent
        // the manager issued for the container.
        Intent containerIntent = shadowOf(BaseApp.getApplication()).getNextStartedActivity();
        ActivityController<TestContainerActivity> controller = Robolectric.buildActivity(TestContainerActivity.class, containerIntent).setup();
        // Setting up the container starts its start module. The resulting intent carries MODULE_ID
        // 1, and the test delivers it to the container itself with newIntent.
        Intent firstModuleIntent = shadowOf(BaseApp.getApplication()).getNextStartedActivity();
        assertEquals(1, firstModuleIntent.getIntExtra(BaseModuleActivity.MODULE_ID, 0));
        controller.newIntent(firstModuleIntent);

        ViewGroup container = controller.get().findViewById(R.id.container);
        RecyclerView menu = controller.get().findViewById(R.id.menu_list);
        ScreenNavigationTest.FirstScreen firstScreen = (ScreenNavigationTest.FirstScreen) first.getRouter().getCurrentScreen();
        // Module 1's current screen is the one shown: its root is the container's first child.
        assertSame(firstScreen.getView().getRoot(), container.getChildAt(0));

        // Clicking the second menu row switches to module 2. The first screen is hided once, and
        // the container still holds a single child, now the second screen's root.
        menu.getChildAt(1).performClick();
        Screen secondScreen = second.getRouter().getCurrentScreen();
        assertEquals(1, firstScreen.hided);
        assertEquals(1, container.getChildCount());
        assertSame(secondScreen.getView().getRoot(), container.getChildAt(0));

        menu.getChildAt(0).performClick();
        // Switching back reuses the same first screen instance. Its showed count is 2: the first
        // show plus this one.
        assertSame(firstScreen, first.getRouter().getCurrentScreen());
        assertEquals(2, firstScreen.showed);
        assertSame(firstScreen.getView().getRoot(), container.getChildAt(0));
    }

    @Test
    public void moduleOpenedAgainShowsInTheNewActivity() {
        ScreenNavigationTest.TestModule module = new ScreenNavigationTest.TestModule(3);
        ((AndroidModuleManager) BaseApp.getApplication().getModuleManager()).addModule(module);
        // The intent names module 3 directly and is used for both activities.
        Intent intent = new Intent(BaseApp.getApplication(), ModuleActivity.class).putExtra(BaseModuleActivity.MODULE_ID, 3);
        // The first activity runs through its whole lifecycle to destroy while the module and its
        // router live on.
        Robolectric.buildActivity(ModuleActivity.class, intent).setup().pause().stop().destroy();
        ModuleActivity again = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();

        // A forward made after the new activity is up must attach the video screen's root to the
        // new activity's container, not the destroyed one's.
        module.getRouter().startVideo();
        assertSame(again.findViewById(R.id.container), module.getRouter().getCurrentScreen().getView().getRoot().getParent());
    }
}
