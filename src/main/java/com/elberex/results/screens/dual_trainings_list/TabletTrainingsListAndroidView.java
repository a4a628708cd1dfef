/*
 * Lays out a two-pane tablet results screen: a material list on the left, whatever other screen is
 * opened on the right, and a shared empty stub that replaces both panes. The dual-pane base asks
 * getContainerForScreen where each child screen goes. onEmpty and onNotEmpty switch between the
 * stub and the panes. The options menu and title come from the left screen's view, either through
 * menuView or through an explicit forceMenuFromLeftScreen call.
 */
package com.elberex.results.screens.dual_trainings_list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.screens.material_list.ChangeStubTextReceiver;
import com.elberex.results.R;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.material_list.MaterialListAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.MenuActivity;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneView;
import com.elberex.screens.android.screen.list.OnEmptyListener;

import javax.inject.Inject;

public class TabletTrainingsListAndroidView extends DualPaneView<TabletTrainingsListScreen.TabletTrainingsListPresenter> implements OnEmptyListener
{
    /**
     * Created in bindView around the stub's text view and handed out by getChangeStubTextReceiver,
     * so the stub message can be changed from outside this view.
     */
    private ChangeStubTextReceiver changeStubTextReceiver;
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;
    private View empty;

    private final ResultsModuleDescription description;

    @Inject
    public TabletTrainingsListAndroidView(ResultsModuleDescription description)
    {
        this.description = description;
    }

    @Override
    protected void bindView(View view)
    {
        super.bindView(view);
        empty = view.findViewById(R.id.empty_stub);
        rightContainer = view.findViewById(R.id.screen_right);

        changeStubTextReceiver = new ChangeStubTextReceiver(empty.<TextView>findViewById(R.id.materials_stub_text));

        // Starts in the empty state until onNotEmpty reports content. This dereferences
        // leftContainer, so collectContainersFromRootView must already have run by this point.
        onEmpty();
    }

    @Override
    protected void collectContainersFromRootView(View view)
    {
        super.collectContainersFromRootView(view);
        leftContainer = view.findViewById(R.id.screen_left);
        rightContainer = view.findViewById(R.id.screen_right);
    }

    @Override
    protected ViewGroup getContainerForScreen(Class<? extends Screen> screen)
    {
        // The match is on the exact class, so only MaterialListAndroidScreen itself goes left. Its
        // subclasses and every other screen fall through to the right pane.
        if (screen.equals(MaterialListAndroidScreen.class))
        {
            return leftContainer;
        }

        return rightContainer;
    }

    @Override
    public void onEmpty()
    {
        empty.setVisibility(View.VISIBLE);
        leftContainer.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
    }

    @Override
    public void onNotEmpty()
    {
        empty.setVisibility(View.GONE);
        leftContainer.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.screen_tablet_results_list;
    }

    public ChangeStubTextReceiver getChangeStubTextReceiver()
    {
        return changeStubTextReceiver;
    }

    @Override
    public String getTitle()
    {
        return getContext().getString(R.string.myresults_learning_subsection_title);
    }

    @Override
    protected AndroidView menuView()
    {
        // Assumes the owning screen is a TabletTrainingsListScreen. The menu view is taken from
        // that screen's left child.
        TabletTrainingsListScreen screen = (TabletTrainingsListScreen) getScreen();
        return (AndroidView) screen.getLeft().getView();
    }

    /**
     * Lets the left screen's view take over the activity's menu and title. The activity must be a
     * MenuActivity or the cast fails.
     */
    public void forceMenuFromLeftScreen(AndroidView view)
    {
        MenuActivity activity = (MenuActivity) getActivity();
        activity.setMenuResourceId(view.getMenuResourceId());
        activity.setMenuController(view);
        // Makes the activity rebuild its options menu from the resource id and controller set just
        // above.
        activity.invalidateOptionsMenu();
        getActionBar().setTitle(view.getTitle());
    }
}
