/*
 * Runs on the plain JVM and checks which screens dispose their presenters' Disposables as the
 * router moves. After each navigation the test adds an empty Disposable to the current screen's
 * presenter. isDisposed then shows which screens have left the stack. The test adds no navigation
 * operators, so the disposal shown comes from the module's own router setup.
 */
package com.elberex.screens.routing;

import android.view.View;

import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import org.junit.Test;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Screens that a navigation takes off the stack dispose their subscriptions; the others keep them.
 */
public class ScreenNavigationOperatorTest {

    public static class TestPresenter extends Presenter<TestRouter, TestView, Interactor, ScreenArguments> {
    }

    public static class TestView extends AndroidView<TestPresenter> {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void bindView(View root) {
        }
    }

    public static class TestScreen extends Screen<TestRouter, TestPresenter, TestView, Interactor, ScreenArguments> {
        @Inject
        public TestScreen(TestPresenter presenter, TestView view, Interactor interactor) {
            super(presenter, view, interactor);
        }
    }

    public static class TestRouter extends RouterWrapper {
        TestRouter() {
            super(new Router<>());
        }

        @Override
        public void startMainScreen() {
            // The root and each opened entry are separate TestScreen objects, which lets each one
            // hold its own Disposable.
            setRoot(TestScreen.class);
        }

        void open() {
            forward(TestScreen.class);
        }
    }

    static class TestModule extends ScreenModule<TestRouter, ModuleArguments> {
        TestModule() {
            super(new TestRouter(), new Assembly());
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public DependencyContainer getDependencies() {
            return null;
        }

        @Override
        public void build() {
        }
    }

    /**
     * Only the module's own setup is used; the test adds no operators of its own.
     */
    private final TestRouter router = new TestModule().getRouter();

    private Disposable subscribeOnCurrentScreen() {
        // A fresh Disposable that starts undisposed, so isDisposed shows only whether the
        // presenter disposed it.
        Disposable disposable = Disposables.empty();
        router.getCurrentScreen().getPresenter().addDisposable(disposable);
        return disposable;
    }

    @Test
    public void screensLeavingTheStackAreDisposed() {
        router.startMainScreen();
        Disposable home = subscribeOnCurrentScreen();
        // The presenter is wired to the very TestRouter that built it.
        assertSame(router, ((TestPresenter) router.getCurrentScreen().getPresenter()).getRouter());
        router.open();
        Disposable first = subscribeOnCurrentScreen();
        router.open();
        Disposable second = subscribeOnCurrentScreen();
        // The stack is home, first, second; back removes second only.
        router.back();
        assertTrue(second.isDisposed());
        assertFalse(first.isDisposed());
        router.open();
        Disposable third = subscribeOnCurrentScreen();
        // No entry carries this mark, so back goes to the root: third and first leave the stack,
        // and home stays.
        router.back("unknown");
        assertTrue(first.isDisposed());
        assertTrue(third.isDisposed());
        assertFalse(home.isDisposed());
        // Starting the main screen again replaces the root, so the old home screen is disposed as
        // well.
        router.startMainScreen();
        assertTrue(home.isDisposed());
    }
}
