/*
 * Drives the detalization screen. Every trigger (showing, new arguments, pull-to-refresh, the sync
 * menu item) goes through sync, which loads the header and materials for the rating and user in
 * the arguments off the main thread and hands them to DetalizationView. It also toggles category
 * expansion, marks a clicked new reward as seen locally and queues it for reporting, and logs
 * analytics actions. It routes to the rewards, material and profile screens, opening materials
 * only for the user's own details.
 */
package com.elberex.rating.screens.detalization;

import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.core.view.adapters.header_expandable.ExpandablePresenter;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DetalizationPresenter
    extends ListPresenter< RatingAndroidRouter, DetalizationView, DetalizationInteractor, DetalizationArguments >
    implements ExpandablePresenter, OnRewardClickListener
{
    private final Scheduler mainThread;
    private final AnalyticTracker analyticTracker;

    @Inject
    DetalizationPresenter(@MainThread Scheduler mainThread, AnalyticTracker analyticTracker)
    {
        this.mainThread = mainThread;
        this.analyticTracker = analyticTracker;
    }

    @Override
    public void showed()
    {
        sync();
    }

    @Override
    public void setArguments( DetalizationArguments arguments )
    {
        DetalizationArguments oldArguments = getArguments();

        super.setArguments( arguments );

        // This compares references, so passing the same arguments object again skips the reload,
        // while an equal new instance reloads.
        if(oldArguments == null || oldArguments != arguments)
        {
            sync();
        }
    }

    @Override
    public void onRefresh()
    {
        sync();
    }

    public void onSyncClick()
    {
        sync();
    }

    private void sync()
    {
        // When offline the view shows empty with a network toast; with no arguments yet, nothing
        // happens.
        if( getInteractor().isOnline())
        {
            if( getArguments() != null )
            {
                // Progress shows on subscribe and is hidden in doFinally after success, error or
                // disposal; results are handled on mainThread.
                addDisposable( getInteractor().getRatingBadgeUser( getArguments().ratingId, getArguments().userId )
                    .subscribeOn( Schedulers.io() )
                    .observeOn( mainThread )
                    .doOnSubscribe( disposable -> getView().fadeInProgress() )
                    .doFinally( () -> getView().fadeOutProgress() )
                    .subscribe( ( data, error ) ->
                    {
                        if ( error == null )
                        {
                            getView().onNotEmpty();
                            Map< Category, List <MaterialsDto> > categoriesMaterials = data.right;
                            getView().setData( data.left, categoriesMaterials );

                            // A lone category is expanded at once with position 0, so its
                            // materials show without a tap.
                            if(categoriesMaterials.size() == 1)
                            {
                                onExpandClick( categoriesMaterials.keySet().iterator().next(), 0 );
                            }
                        }
                        else
                        {
                            getView().onEmpty();
                            // The toast appears only for positive user ids; other ids just get the
                            // empty view.
                            if( getArguments().userId > 0 ) getView().showToastNetworkError();
                        }
                    } )
                );
            }
        }
        else
        {
            getView().onEmpty();
            getView().showToastNetworkError();
        }
    }

    @Override
    public void onExpandClick( Category category, int position )
    {
        if(category.isExpanded)
        {
            getView().collapse( category, position );
        }
        else
        {
            getView().expand( category, position );
        }
        // The flag flips after the view call, so collapse or expand is chosen from the state
        // before the click.
        category.isExpanded = !category.isExpanded;
    }

    public void onSeeMoreClick()
    {
        if(getInteractor().isCurrentUserDetails( getArguments().userId ))
        {
            analyticTracker.sendAction( "rating_personal_badges_section_btn" );
        }
        else
        {
            analyticTracker.sendAction( "rating_collegue_badges_section_btn" );
        }
        getRouter().startRewardsScreen( getArguments().ratingId, getArguments().userId );
    }

    @Override
    public void onRewardItemClick( int id, Reward reward )
    {
        analyticTracker.sendAction( "rating_badge_details_btn" );

        if ( reward.isNew() )
        {
            // The flag is cleared in memory and item 0 is redrawn at once, without waiting for the
            // report to be sent.
            getInteractor().sendRewardIsNew( Collections.singletonList( reward ) );
            reward.setNew( false );
            getView().updateRewardItem();
        }

        getView().showRewardDetails( reward );
    }

    public void onMaterialClick( MaterialsDto material )
    {
        // Materials open only when the shown user is the current one; taps on a colleague's
        // materials do nothing, not even the analytics event.
        if( getArguments().userId != getInteractor().getUser().getId()) return;

        analyticTracker.sendAction( "rating_goto_material_btn" );

        if(material.isTraining())
        {
            getRouter().startTrainingScreen( material.getId() );
        }
        else if(material.isTest())
        {
            getRouter().startTestScreen( material.getId() );
        }
        else if(material.isSurvey())
        {
            getRouter().startSurveyScreen( material.getId() );
        }
    }

    public boolean isCurrentUser( int userId )
    {
        return getInteractor().isCurrentUser( userId );
    }

    public void onGoToProfileClick()
    {
        getRouter().startProfileScreen();
    }
}
