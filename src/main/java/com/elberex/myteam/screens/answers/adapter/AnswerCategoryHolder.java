/*
 * Binds one category header row of the answers list, turning an AnswerStatus item into a localized
 * title, a matching text color and a marker background, and hides the row's expand control because
 * category headers never expand.
 */
package com.elberex.myteam.screens.answers.adapter;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.screens.answers.AnswersPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class AnswerCategoryHolder extends ScreenViewHolder<Object, AnswersPresenter> {
    private final TextView title;
    private final View marker;

    public AnswerCategoryHolder(View itemView, AnswersPresenter presenter) {
        super(itemView, presenter);
        this.title = (TextView) itemView.findViewById(R.id.sectionTitle);
        this.marker = itemView.findViewById(R.id.marker);
        // The header layout contains an expand control, which category rows never show.
        itemView.findViewById(R.id.expand).setVisibility(View.GONE);
    }

    @Override
    public void refreshState(Object item) {
        // The item must be an AnswerStatus; any other type fails this cast, and a null status
        // makes the switch throw. A status not handled below leaves the views as they were.
        AnswerStatus status = (AnswerStatus) item;
        switch (status) {
            case NO_ANSWER:
                initViews(R.string.myteam_no_answer, R.color.disabled, R.drawable.shape_no_answer);
                break;
            case NOT_CORRECT:
                initViews(R.string.myteam_not_correct, R.color.wrong, R.drawable.failed);
                break;
            case CORRECT:
                initViews(R.string.myteam_correct, R.color.correct, R.drawable.passed);
                break;
        }
    }

    /**
     * Looks up the string, color and drawable through the row's own context each time a row is
     * bound.
     */
    public void initViews(@StringRes int titleRes, @ColorRes int colorRes, @DrawableRes int drawableRes) {
        title.setText(itemView.getContext().getString(titleRes));
        title.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        marker.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), drawableRes));
    }
}
