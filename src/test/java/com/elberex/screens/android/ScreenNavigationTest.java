/*
 * Robolectric tests of screen navigation inside a MenuActivity. setUp builds the activity,
 * replaces its content with a FrameLayout and takes the router of a fresh TestModule. It adds the
 * screen operator and the hided operator at the top and the showed operator at the end, then
 * starts FirstScreen as the root. FirstScreen counts its showed and hided calls. VideoScreen
 * inherits those counters and adds ScreenOptions that hide the action bar and keep the screen on.
 * The test forwards to the video screen and back, checking the counters, the action bar's title
 * and visibility, the menu controller and the window's keep-screen-on flag.
 */
package com.elberex.screens.android;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.MenuActivity;
import com.elberex.screens.android.app.operators.AndroidScreenHidedNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenShowedNavigationOperator;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import javax.inject.Inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A module router with the operators ModuleActivity adds: the screen left is hided, the screen
 * reached is showed and gets its title, menu and ScreenOptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenNavigationTest {

    public static class TestActivity extends MenuActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The window's action bar: this activity has no toolbar of its own.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            // The theme must be in place before super.onCreate, which sets up the window decor
            // that holds the support action bar.
            super.onCreate(savedInstanceState);
        }
    }

    public static class TestPresenter extends Presenter<TestRouter, TestView, Interactor, ScreenArguments> {
    }

    public static class TestView extends AndroidView<TestPresenter> {
        @Override
        protected int getLayoutId() {
            // A platform one-line layout; the screen only needs some root view to inflate.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void bindView(View root) {
        }

        @Override
        public String getTitle() {
            // The title is the screen's class name, so the action bar reads "FirstScreen" or
            // "VideoScreen".
            return getScreen().getClass().getSimpleName();
        }
    }

    public static class FirstScreen extends Screen<TestRouter, TestPresenter, TestView, Interactor, ScreenArguments> {
        /**
         * Raised after the base showed() and hided() run, so each count is the number of times the
         * router reached that screen or left it.
         */
        int showed;
        int hided;

        @Inject
        public FirstScreen(TestPresenter presenter, TestView view, Interactor interactor) {
            super(presenter, view, interactor);
        }

        @Override
        public void showed() {
            super.showed();
            showed++;
        }

        @Override
        public void hided() {
            super.hided();
            hided++;
        }
    }

    /**
     * While this screen is current the action bar is hidden and the window keeps the screen on;
     * the test checks that both revert after back.
     */
    @ScreenOptions(hasActionBar = OptionValue.DISABLED, keepScreenOn = OptionValue.ENABLED)
    public static class VideoScreen extends FirstScreen {
        @Inject
        public VideoScreen(TestPresenter presenter, TestView view, Interactor interactor) {
            super(presenter, view, interactor);
        }
    }

    public static class TestRouter extends RouterWrapper {
        public TestRouter() {
            super(new Router<>());
        }

        @Override
        public void startMainScreen() {
            // FirstScreen becomes the only stack entry.
            setRoot(FirstScreen.class);
        }

        void startVideo() {
            forward(VideoScreen.class);
        }
    }

    /**
     * A screen module with a given id, an empty Assembly and no dependency container.
     * ContainerActivityTest reuses it with ids 1, 2 and 3.
     */
    static class TestModule extends ScreenModule<TestRouter, ModuleArguments> {
        private final int id;

        TestModule(int id) {
            super(new TestRouter(), new Assembly());
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public DependencyContainer getDependencies() {
            return null;
        }

        @Override
        public void build() {
        }
    }

    private TestActivity activity;
    private TestRouter router;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        router = new TestModule(1).getRouter();
        // The screen operator gets the FrameLayout for both container arguments and null for the
        // third. The hided operator is then added to the top, and the showed operator is appended
        // at the end.
        router.addRouterNavigationOperatorToTop(new AndroidScreenNavigationOperator(container, container, null, activity));
        router.addRouterNavigationOperatorToTop(new AndroidScreenHidedNavigationOperator());
        router.addRouterNavigationOperator(new AndroidScreenShowedNavigationOperator());
        // The root is started only once the operators are in place, so FirstScreen's showed count
        // is already 1 when the test begins.
        router.startMainScreen();
    }

    @Test
    public void forwardHidesTheCurrentScreenAndShowsTheNextWithItsOptions() {
        FirstScreen first = (FirstScreen) router.getCurrentScreen();
        assertEquals(1, first.showed);
        assertEquals("FirstScreen", activity.getSupportActionBar().getTitle());
        // The current screen's view serves as the activity's menu controller. TestView supplies no
        // menu, which gives R.menu.empty.
        assertSame(first.getView(), activity.getMenuController());
        assertEquals(R.menu.empty, activity.getMenuResourceId());

        router.startVideo();
        VideoScreen video = (VideoScreen) router.getCurrentScreen();
        assertEquals(1, first.hided);
        assertEquals(1, video.showed);
        assertEquals("VideoScreen", activity.getSupportActionBar().getTitle());
        // VideoScreen's options hide the action bar and set FLAG_KEEP_SCREEN_ON on the window's
        // attributes.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Back hides the video screen once and shows the first screen for the second time.
        router.back();
        assertEquals(1, video.hided);
        assertEquals(2, first.showed);
        assertSame(first.getView(), activity.getMenuController());
        // The main looper runs one second of queued work before the checks that the action bar is
        // back and the flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
