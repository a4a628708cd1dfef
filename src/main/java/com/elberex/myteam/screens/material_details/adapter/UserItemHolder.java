/*
 * Binds one employee row of the material details list. refreshState fills in the name, avatar,
 * completion date and a status line; the line's text depends on the material type and its color on
 * the employee's status. Not-started and interview rows are dimmed. A tap hands the bound bean to
 * MaterialDetailsPresenter.onUserClick.
 */
package com.elberex.myteam.screens.material_details.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean;
import com.elberex.myteam.screens.material_details.MaterialDetailsPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * Холдер сотрудника.
 */

public class UserItemHolder extends ScreenViewHolder<Object, MaterialDetailsPresenter> {
    private TextView name;
    private TextView scores;
    private TextView bestTurnDate;
    private View content;
    private ElberexImageView img;

    public UserItemHolder(View itemView, MaterialDetailsPresenter presenter) {
        super(itemView, presenter);
        content = itemView.findViewById(R.id.content);
        img = itemView.findViewById(R.id.user_item_img);
        name = itemView.findViewById(R.id.user_item_name);
        scores = itemView.findViewById(R.id.user_item_scores);
        bestTurnDate = itemView.findViewById(R.id.best_turn_date);
    }

    @Override
    public void refreshState(Object objectData) {
        // Any other item type fails this cast with ClassCastException, so only employee beans may
        // be bound here.
        MaterialDetailEmployeeBean data = (MaterialDetailEmployeeBean) objectData;
        name.setText(data.name);
        img.setErrorDesc(new ErrorDesc(R.drawable.ic_avatar_stub));
        if (data.materialType.equals("interviews")) {
            // Interviews show a pluralized question count, with turnsCount both choosing the
            // plural form and filling the number.
            scores.setText(itemView.getContext().getResources().getQuantityString(R.plurals.common_details_question_count, data.turnsCount, data.turnsCount));
        } else if(data.materialType.equals("events")) {
            setupEventType(data.userStatus);
        } else {
            // Trainings, tests and other types show attempts as current out of total.
            scores.setText(getPassedFrom(data.currentTurn, data.turnsCount));
        }

        // Alpha is reset first because setMask only lowers it. Without the reset, a reused row
        // that was dimmed would stay dimmed.
        content.setAlpha(1f);
        switch (data.status) {
            case NOT_STARTED:
                setMask();
                scores.setTextColor(getColor(R.color.notStarted));
                break;
            case SUCCESS:
                scores.setTextColor(getColor(R.color.correct));
                break;
            case FAIL:
                scores.setTextColor(getColor(R.color.wrong));
                break;
        }

        // Interview rows are dimmed whatever their status.
        if (data.materialType.equals("interviews")) {
            setMask();
        }

        if (data.image != null) {
            // The background is cleared only before loading a real image.
            img.setBackgroundDrawable(null);
            img.setImage(data.image);
        } else {
            img.setImage(null);
        }

        if (data.completeDate != null) {
            bestTurnDate.setText(data.completeDate);
            bestTurnDate.setVisibility(View.VISIBLE);
        } else {
            bestTurnDate.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a reused row reports the bean it currently
        // shows.
        itemView.setOnClickListener(v -> getPresenter().onUserClick(data));
    }

    private void setMask() {
        content.setAlpha(0.4f);
    }

    private Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(itemView.getContext(), id);
    }

    private String getPassedFrom(int current, int max) {
        // The total picks the plural form, and both numbers fill the format, for example current 1
        // and max 3.
        return itemView.getContext().getResources().getQuantityString(R.plurals.common_attempt_number_fraction_text, max, current, max);
    }

    private int getColor(int res) {
        return itemView.getContext().getResources().getColor(res);
    }

    private void setupEventType(int status) {
        // Each status code from 0 to 6 selects its own event text resource.
        switch (status) {
            case 0:
                scores.setText(R.string.myteam_events_no_application_text);
                break;
            case 1:
                scores.setText(R.string.myteam_events_under_consideration_text);
                break;
            case 2:
                scores.setText(R.string.myteam_events_approved_text);
                break;
            case 3:
                scores.setText(R.string.myteam_events_waiting_for_attendance_confirmation_text);
                break;
            case 4:
                scores.setText(R.string.myteam_events_participated_text);
                break;
            case 5:
                scores.setText(R.string.myteam_events_declined_text);
                break;
            case 6:
                scores.setText(R.string.myteam_events_missed_text);
                break;
        }
    }
}
