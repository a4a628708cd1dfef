/*
 * Binds the profile header at the top of the detalization list: avatar, name, place, points, badge
 * score and a horizontal strip of rewards. The constructor builds the strip once with a divider, a
 * snap helper and its own RewardsAdapter, which shares the presenter and the tablet flag. Each
 * refreshState pushes the rewards into that adapter and hides "see more". A one-shot global layout
 * listener shows it again only when the strip is wider than its viewport.
 */
package com.elberex.rating.screens.detalization.holders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.elberex.core.data.Reward;
import com.elberex.core.view.StartSnapHelper;
import com.elberex.core.view.decorators.DividerItemDecorator;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.rating.R;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.screens.detalization.DetalizationPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.List;
import java.util.Locale;

public class ProfileHeaderHolder extends ScreenViewHolder<Object, DetalizationPresenter>
        implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TextView name;
    private final ElberexImageView avatar;
    private final TextView position;
    private final TextView points;
    private final TextView pointsText;
    private final TextView achievementsPoints;
    private final View emptyView;
    private final TextView seeMore;
    private final RecyclerView badgesList;
    private final RewardsAdapter<DetalizationPresenter> adapter;

    public ProfileHeaderHolder(View view,
                               DetalizationPresenter listPresenter,
                               boolean isTablet) {
        super(view, listPresenter);
        name = view.findViewById(R.id.user_name);
        avatar = view.findViewById(R.id.user_avatar);
        position = view.findViewById(R.id.user_place);
        points = view.findViewById(R.id.user_points);
        pointsText = view.findViewById(R.id.user_points_text);
        achievementsPoints = view.findViewById(R.id.achievements_points);

        emptyView = view.findViewById(R.id.empty_bages);
        seeMore = view.findViewById(R.id.see_more);
        badgesList = view.findViewById(R.id.badges_list);

        // "See more" does no work here; the presenter handles it.
        seeMore.setOnClickListener((v) -> listPresenter.onSeeMoreClick());

        badgesList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The spacing between badges comes from the reward_offset dimension, in pixels.
        badgesList.addItemDecoration(new DividerItemDecorator(view.getContext().getResources().getDimensionPixelSize(R.dimen.reward_offset)));

        adapter = new RewardsAdapter<>(listPresenter, isTablet);
        badgesList.setAdapter(adapter);

        // Scrolling snaps so that a badge lines up with the start edge.
        new StartSnapHelper().attachToRecyclerView(badgesList);
    }

    @Override
    public void refreshState(Object data) {
        HeaderBean headerBean = (HeaderBean) data;
        Context context = itemView.getContext();

        avatar.setImage(headerBean.image);
        name.setText(headerBean.name);
        position.setText(context.getString(R.string.achievements_rating_place_text, headerBean.order));
        points.setText(String.valueOf(headerBean.points));
        // The count is passed both as the plural quantity and as the format argument, so the word
        // agrees with the number shown in points.
        pointsText.setText(context.getResources().getQuantityString(R.plurals.common_point_without_number_text, headerBean.points, headerBean.points));

        // Built as the badges tab title followed by the pluralised reward score in parentheses.
        achievementsPoints.setText(String.format(Locale.getDefault(), "%s (%s)", context.getString(R.string.achievements_badges_tab_title),
                context.getResources().getQuantityString(R.plurals.achievements_scores, headerBean.rewardsBean.rewardsPoints, headerBean.rewardsBean.rewardsPoints)));

        List<Reward> rewards = headerBean.rewardsBean.rewards;
        int size = rewards.size();

        // The adapter copies the list into its own storage, so later changes to headerBean's list
        // do not reach it.
        adapter.setRewards(rewards);

        // The empty placeholder shows only when there are no rewards.
        emptyView.setVisibility(size != 0 ? View.GONE : View.VISIBLE);
        // Hidden first because overflow can only be measured after the new rewards are laid out;
        // the listener added next makes that check.
        seeMore.setVisibility(View.GONE);
        badgesList.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // The check runs once the strip has been laid out. The listener then removes itself, so
        // each refreshState triggers at most one check.
        showOrHideSeeMoreView();
        badgesList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    private void showOrHideSeeMoreView() {
        // Total scrollable width minus visible width; for example 900 minus 600 gives 300, which
        // is above 0, so the badges overflow and "see more" appears. A value of 0 or less leaves
        // it hidden.
        float res = badgesList.computeHorizontalScrollRange() - badgesList.computeHorizontalScrollExtent();
        if (res > 0) {
            seeMore.setVisibility(View.VISIBLE);
        }
    }
}
