/*
 * Binds a RatingItem's Rating to four views looked up once in the constructor. Taps go to
 * RatingMainPresenter.onDetalizationClick with the rating id and user id.
 */
package com.elberex.rating.screens.main.holders;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.rating.R;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.screens.main.RatingMainPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * One user's row: place, avatar, name and points; the selected user's row is highlighted. A tap
 * opens the user's rating card.
 */
public class RatingHolder extends ScreenViewHolder<RatingItem, RatingMainPresenter> {

    private final TextView place;
    private final ElberexImageView avatar;
    private final TextView name;
    private final TextView points;

    public RatingHolder(View itemView, RatingMainPresenter presenter) {
        super(itemView, presenter);
        place = itemView.findViewById(R.id.user_place);
        avatar = itemView.findViewById(R.id.user_avatar);
        name = itemView.findViewById(R.id.user_name);
        points = itemView.findViewById(R.id.user_points);
        // The error image is set once here rather than on every bind.
        avatar.setErrorDesc(new ErrorDesc(R.drawable.ic_avatar));
        itemView.setOnClickListener(v -> {
            // The bound item is read at tap time, so the ids belong to the row shown then.
            final Rating rating = getActualData().getRating();
            getPresenter().onDetalizationClick(rating.getRatingId(), rating.getUserId());
        });
    }

    @Override
    public void refreshState(RatingItem item) {
        final Rating rating = item.getRating();
        // The rating's order is the place shown, e.g. order 3 shows 3.
        place.setText(String.valueOf(rating.getOrder()));
        name.setText(rating.getName());
        // Points pick the plural form and fill the number, e.g. 1 point against 12 points in
        // English.
        points.setText(itemView.getResources().getQuantityString(R.plurals.common_point_number_text, rating.getPoints(), rating.getPoints()));
        avatar.setImage(rating.getImage());
        // Set on every bind so a reused row does not keep an old highlight.
        itemView.setSelected(item.isSelected());
    }
}
