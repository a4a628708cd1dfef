/*
 * Gives the screen that navigation leads to the activity's action bar, title and options menu,
 * plus the activity settings from its ScreenOptions, then calls showed on it. The screen is chosen
 * by navigation key. The same setup runs again on reapplyToCurrentState for the current node.
 */
package com.elberex.screens.android.app.operators;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.MenuActivity;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

/**
 * Runs last: gives the screen navigated to the activity's action bar, title, options menu and
 * ScreenOptions, then tells it that it is shown.
 */
public class AndroidScreenShowedNavigationOperator implements NavigationOperator<Screen> {

    /**
     * This class sets no values, so its annotation carries the ScreenOptions defaults. Screens
     * without an annotation get these.
     */
    @ScreenOptions
    private static final class Defaults {
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> currentState, Navigation<Screen> validatedNavigation) {
        final StackEntry<Screen> entry = validatedNavigation.getEntry();
        switch (key) {
            // ReplaceOnContainer only calls showed: the action bar, menu and options stay as the
            // container set them.
            case ReplaceOnContainer:
                entry.getItem().showed();
                break;
            case Back: {
                // The screen shown is the parent of the current node. This relies on a current
                // node existing, and shows nothing when there is no parent.
                final Node<StackEntry<Screen>> parent = currentState.getCurrentNode().getParent();
                if (parent != null) {
                    show(parent.getData().getItem());
                }
                break;
            }
            case BackToMark:
                // With no entry, the stack's root screen is shown.
                show(entry != null ? entry.getItem() : currentState.getRoot().getData().getItem());
                break;
            default:
                show(entry.getItem());
                break;
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> currentState) {
        // With an empty stack there is nothing to reapply.
        if (currentState.getCurrentNode() != null) {
            show(currentState.getCurrentNode().getData().getItem());
        }
    }

    private void show(Screen screen) {
        final AndroidView view = screen.getView();
        final Activity activity = view.getActivity();
        if (activity instanceof AppCompatActivity) {
            final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            // The action bar may be null, for example with a theme that has none.
            view.setActionBar(actionBar);
            final String title = view.getTitle();
            // A null title leaves the previous screen's title in place.
            if (title != null) {
                view.setTitle(title);
            }
            // getAnnotation reads only the screen's own class, because ScreenOptions is not
            // @Inherited. A subclass without its own annotation therefore gets the defaults.
            applyOptions(activity, actionBar, screen.getClass().getAnnotation(ScreenOptions.class));
        }
        if (activity instanceof MenuActivity) {
            final MenuActivity menuActivity = (MenuActivity) activity;
            menuActivity.setMenuResourceId(view.getMenuResourceId());
            menuActivity.setMenuController(view);
            // This must come after both setters, so that the rebuilt menu is inflated from the new
            // id and prepared by the new controller.
            menuActivity.invalidateOptionsMenu();
        }
        // showed is called last, after the activity has been set up for this screen.
        screen.showed();
    }

    private void applyOptions(Activity activity, ActionBar actionBar, ScreenOptions options) {
        if (options == null) {
            options = Defaults.class.getAnnotation(ScreenOptions.class);
        }
        // Portrait wins when both portrait and landscape are enabled. With neither enabled, the
        // orientation is unspecified, which also undoes a previous screen's lock.
        activity.setRequestedOrientation(options.forcePortrait() == OptionValue.ENABLED ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : options.forceLandscape() == OptionValue.ENABLED ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (actionBar != null) {
            if (options.hasActionBar() == OptionValue.ENABLED) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        // The flag is cleared in the other case, so a previous screen's keep-screen-on does not
        // carry over.
        if (options.keepScreenOn() == OptionValue.ENABLED) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The drawer is locked or unlocked explicitly, for the same reason.
        if (activity instanceof ContainerActivity) {
            if (options.lockNavigationDrawer() == OptionValue.ENABLED) {
                ((ContainerActivity) activity).lockDrawer();
            } else {
                ((ContainerActivity) activity).unlockDrawer();
            }
        }
    }
}
