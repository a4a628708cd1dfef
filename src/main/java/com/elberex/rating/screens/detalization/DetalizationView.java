/*
 * List view of the detalization screen. It creates a DetalizationAdapter from the configured
 * maximum of visible items, the time handler and the tablet flag. The presenter pushes header and
 * materials data into it, expands or collapses categories, redraws the reward item and asks for
 * toasts or reward details. It forwards the sync menu item to the presenter, enables swipe only on
 * phones, and picks its title by device type.
 */
package com.elberex.rating.screens.detalization;

import android.view.MenuItem;
import android.view.View;

import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.rating.R;
import com.elberex.rating.RatingModuleDescription;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.screens.rewards.RewardDetailsAlert;
import com.elberex.rating.services.dtos.MaterialsDto;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DetalizationView extends ElberexListView< DetalizationPresenter, DetalizationAdapter >
{

    private final ConfigurationManager configurationManager;
    private final TimeHandler timeHandler;
    private final boolean isTablet;
    private final RatingModuleDescription moduleDescription;
    private final DeepLinkHandler deepLinkHandler;

    @Inject
    private DetalizationView(
            ConfigurationManager configurationManager,
            TimeHandler timeHandler,
            @IsTablet boolean isTablet,
            RatingModuleDescription moduleDescription,
            DeepLinkHandler deepLinkHandler )
    {
        this.configurationManager = configurationManager;
        this.timeHandler = timeHandler;
        this.isTablet = isTablet;
        this.moduleDescription = moduleDescription;
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView( View view )
    {
        super.bindView( view );
        // items of view type 1 are grouped under a shared shadow
        getRecyclerView().addItemDecoration(new ElberexGroupShadowDecorator(getContext(), (child, position) -> getAdapter().getItemViewType(position) == 1));
    }

    public void showEmptyView()
    {
        // emptyView is inherited from the base list view; DetalizationScreen calls these two
        // methods.
        emptyView.setVisibility( View.VISIBLE );
    }

    public void hideEmptyView()
    {
        emptyView.setVisibility( View.GONE );
    }

    @Override
    protected boolean isSwipeEnabled()
    {
        return ! isTablet;
    }

    @Override
    protected int getEmptyViewLayoutId()
    {
        return R.layout.layout_rating_detalization_empty;
    }

    @Override
    protected DetalizationAdapter createAdapter()
    {
        // The presenter is passed in because it implements ExpandablePresenter and
        // OnRewardClickListener, the click handlers the adapter can call.
        return new DetalizationAdapter(getPresenter(), configurationManager.getMaxVisibleItems(), timeHandler, isTablet);
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();
    }

    @Override
    public int getMenuResourceId()
    {
        return R.menu.menu_sync;
    }

    @Override
    public boolean onMenuItemSelected( MenuItem item )
    {
        int id = item.getItemId();

        // Only the sync item is handled here; any other item falls through to the base class.
        if ( id == R.id.sync )
        {
            getPresenter().onSyncClick();
            return true;
        }

        return super.onMenuItemSelected( item );
    }

    @Override
    public String getTitle()
    {
        // On tablets the module title is used, on phones a fixed achievements text.
        return isTablet ? moduleDescription.getTitle() : getContext().getString( R.string.achievements_details_text );
    }

    @Override
    protected boolean useFixedSize() {
        return true;
    }

    public void setData( HeaderBean headerBean, Map< Category, List< MaterialsDto > > categoriesMaterials )
    {
        getAdapter().setData( headerBean, categoriesMaterials );
    }

    public void showToastNetworkError()
    {
        // Long notification anchored to the root view.
        Notifier.notify( getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG );
    }

    public void collapse( Category collapsedCategory, int adapterPosition )
    {
        getAdapter().collapse( collapsedCategory, adapterPosition );
    }

    public void expand( Category expandedCategory, int adapterPosition )
    {
        getAdapter().expand( expandedCategory, adapterPosition );
    }

    public void showRewardDetails( Reward reward )
    {
        // A new alert is built on each call.
        new RewardDetailsAlert( getContext(), timeHandler, deepLinkHandler ).show( reward );
    }

    public void updateRewardItem()
    {
        // Only position 0 is redrawn; the presenter calls this after clearing a reward's new flag,
        // so those rewards are taken to live in the first item.
        getAdapter().notifyItemChanged( 0 );
    }
}
