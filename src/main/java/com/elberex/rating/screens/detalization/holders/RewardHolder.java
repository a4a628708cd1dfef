/*
 * Binds one reward badge in the profile header's horizontal strip. It shows the score it gave, a
 * lock and a dim tint while it is not yet earned, and a new marker. Taps go to the presenter,
 * which must be both a ListPresenter and an OnRewardClickListener, with the adapter position and
 * the bound reward.
 */
package com.elberex.rating.screens.detalization.holders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.BadgeView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.Locale;

public class RewardHolder<P extends ListPresenter & OnRewardClickListener> extends ScreenViewHolder<Reward, P> {

    private ElberexImageView icon;
    private BadgeView badge;
    private TextView name;
    private TextView comment;
    private ImageView lockedReward;
    private final boolean isTablet;
    /**
     * One Image per holder, refilled with the reward's icon on each bind rather than created anew.
     */
    private final Image image;

    RewardHolder(View itemView, P rewardPresenter, boolean isTablet) {
        super(itemView, rewardPresenter);
        icon = itemView.findViewById(R.id.training_icon);
        badge = itemView.findViewById(R.id.training_is_new);
        name = itemView.findViewById(R.id.training_name);
        comment = itemView.findViewById(R.id.training_comment);
        lockedReward = itemView.findViewById(com.elberex.rating.R.id.locked_reward);
        this.isTablet = isTablet;
        this.image = new Image();
        itemView.setOnClickListener(view -> getPresenter().onRewardItemClick(getAdapterPosition(), getActualData()));
    }

    @Override
    public void refreshState(Reward reward) {
        comment.setVisibility(View.VISIBLE);
        // The text is a fixed resource, not the reward's own comment, which only decides whether
        // the line is visible.
        comment.setText(com.elberex.rating.R.string.achievements_comment_text);

        if (StringUtils.isEmpty(reward.getComment())) {
            comment.setVisibility(View.GONE);
        }

        image.setLarge(reward.getIcon());

        // Scores show only for awarded rewards. A positive score gets an explicit sign (5 gives
        // "+5"), zero gives "0", a negative score keeps its minus ("-3"), and an unawarded reward
        // shows an empty string.
        String pointsText = reward.isAwarded()
                ? String.format(Locale.getDefault(), reward.getScores() > 0 ? "%+d" : "%d", reward.getScores())
                : "";

        name.setText(pointsText);
        icon.setImage(image);

        badge.setVisibility(reward.isNew() ? View.VISIBLE : View.GONE);
        lockedReward.setVisibility(
                reward.isAwarded() ? View.GONE : View.VISIBLE
        );

        // Rewards not yet earned that have an icon are dimmed with a translucent colour. Every
        // other case clears the filter so a recycled holder does not keep a previous tint.
        if (!reward.isAwarded() && reward.getIcon() != null) {
            icon.setColorFilter(
                    ContextCompat.getColor(
                            icon.getContext(),
                            com.elberex.rating.R.color.surfaceTransparent
                    )
            );
        } else {
            icon.setColorFilter(null);
        }
    }
}
