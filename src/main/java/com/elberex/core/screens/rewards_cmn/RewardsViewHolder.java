/*
 * Binds one reward to a grid cell: name, icon, a "new" badge, a comment marker, a locked overlay,
 * and one shared text line that holds either a date or a score. The flags passed at construction
 * decide which optional parts appear. A tap on the cell sends the current adapter position and the
 * bound reward to the presenter's onRewardItemClick.
 */
package com.elberex.core.screens.rewards_cmn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.BadgeView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.Locale;

public class RewardsViewHolder<P extends ListPresenter & OnRewardClickListener> extends ScreenViewHolder<Reward, P> {

    private final BadgeView isNew;
    private final ElberexImageView icon;
    private final TextView label;
    /**
     * One Image instance is reused for every binding of this holder; each refresh overwrites its
     * medium value.
     */
    private final Image image;
    private final ImageView lockedReward;
    private final View comment;
    private final TextView universalText;
    private final TimeHandler timeHandler;
    private final boolean showComment;
    private final boolean showScores;
    private final boolean showDate;

    RewardsViewHolder(View item, P presenter, TimeHandler timeHandler, boolean showComment, boolean showScores, boolean showDate) {
        super(item, presenter);
        this.timeHandler = timeHandler;
        this.showComment = showComment;
        this.showScores = showScores;
        this.showDate = showDate;
        image = new Image();
        lockedReward = item.findViewById(R.id.locked_reward);
        icon = item.findViewById(R.id.icon);
        label = item.findViewById(R.id.text);
        universalText = item.findViewById(R.id.universal_text);
        isNew = item.findViewById(R.id.badge);
        comment = item.findViewById(R.id.comment);

        // The position and data are read when the tap happens, so the values stay correct after
        // the holder is recycled.
        item.setOnClickListener(v -> getPresenter().onRewardItemClick(getAdapterPosition(), getActualData()));
    }

    @Override
    public void refreshState(Reward item) {
        if (showComment && !StringUtils.isEmpty(item.getComment())) {
            comment.setVisibility(View.VISIBLE);
        } else {
            comment.setVisibility(View.GONE);
        }
        lockedReward.setVisibility(item.isAwarded() ? View.GONE : View.VISIBLE);
        image.setMedium(item.getIcon());
        label.setText(item.getName());
        icon.setImage(image);
        isNew.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        // Date takes priority over scores when both flags are set. Scores are shown with a sign: 7
        // gives "+7", -3 gives "-3" and 0 gives "0".
        if (showDate) {
            universalText.setText(timeHandler.getFormattedDate(item.getAwardDate()));
        } else if (showScores) {
            int scores = item.getScores();
            universalText.setText(String.format(Locale.getDefault(), "%s%d", scores > 0 ? "+" : "", scores));
        }

        // A date line is shown only for a positive award date, while a score line is always shown
        // when showScores is on. If both flags are set and the date is 0, the line stays visible
        // with the formatted zero date.
        if ((showDate && item.getAwardDate() > 0) || showScores) {
            universalText.setVisibility(View.VISIBLE);
        } else {
            universalText.setVisibility(View.GONE);
        }

        // Locked rewards that have an icon are tinted. Otherwise the tint is cleared, because
        // recycled holders would keep the tint from a reward bound earlier.
        if(!item.isAwarded() && item.getIcon() != null) {
            icon.setColorFilter(itemView.getResources().getColor(R.color.surfaceTransparent));
        } else {
            icon.setColorFilter(null);
        }
    }
}
