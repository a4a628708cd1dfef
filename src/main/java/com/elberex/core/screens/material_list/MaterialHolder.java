/*
 * Binds one material row (training, test or survey) in a material list. The constructor finds the
 * views once and sends clicks to the presenter with whichever material was bound last.
 * refreshState fills the title prefix, attempts or score line, fallback icon, text colours, new
 * badge and start date from a MaterialListBean. Availability and checking state override the icon
 * chosen by type, and showScores only matters for tests that are not under checking.
 */
package com.elberex.core.screens.material_list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;

import java.util.Locale;

public class MaterialHolder<PRESENTER extends MaterialCommonListPresenter> extends ExpandableViewHolder<PRESENTER> {

    private final ElberexImageView icon;
    private final TextView title;
    private final AppCompatImageView newImage;
    private final TextView attempts;
    private final TextView date;
    private MaterialListBean material;
    private TimeHandler formatter = BaseApp.getApplication().getAssembly().getInstance(ElberexTimeHandler.class);
    private boolean showScores;

    public MaterialHolder(View itemView, PRESENTER presenter, boolean showScores) {
        super(itemView, presenter);
        icon = (ElberexImageView) itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        newImage = itemView.findViewById(R.id.is_new);
        attempts = itemView.findViewById(R.id.attempts);
        date = itemView.findViewById(R.id.date);
        this.showScores = showScores;
        // The lambda reads the field at click time, so it reports the material from the latest
        // refreshState, not from construction.
        itemView.setOnClickListener(v -> presenter.onMaterialClick(material));
    }

    @Override
    public void refreshState(Object data) {
        material = (MaterialListBean) data;
        // Selection is asked from the presenter on every bind because RecyclerView reuses holders
        // for other rows.
        itemView.setSelected(getPresenter().isMaterialSelected(material));
        // The switches below fill these: prefixId picks the title prefix, and statusColorId picks
        // the attempts text colour.
        int prefixId = -1;
        int statusColorId = -1;
        switch (material.getType()) {
            case Training:
                prefixId = R.string.myresults_course_prefix_text;
                icon.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_material_stub));
                // The plural form is chosen by the total turns, and the fraction is filled with
                // current and total; for example, turn 1 of 3 passes 1 and 3 and uses the form for
                // 3.
                attempts.setText(itemView.getContext().getResources()
                        .getQuantityString(R.plurals.common_attempt_number_fraction_text, material.getTurns(),
                                material.getCurrentTurn(), material.getTurns()));
                break;
            case Test:
                prefixId = R.string.myresults_test_prefix_text;
                icon.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.ic_test_with_padding));
                // While a test is being checked, the under-check text replaces both the scores and
                // the attempts.
                if (material.isChecking()) {
                    attempts.setText(R.string.common_test_results_under_check_text);
                } else {
                    if (showScores) {
                        // With scores shown, the text is score/max, the points word chosen for
                        // max, then the attempts fraction; for example, score 7 of 10 starts as
                        // "7/10".
                        attempts.setText(String.format(Locale.getDefault(), "%d/%d %s, %s", material.getUserScore(),
                                material.getMaxScores(), itemView.getContext().getResources()
                                        .getQuantityText(R.plurals.common_point_number_without_fraction_text,
                                                material.getMaxScores()),
                                itemView.getContext().getResources()
                                        .getQuantityString(R.plurals.common_attempt_number_fraction_text,
                                                material.getTurns(), material.getCurrentTurn(), material.getTurns())));
                    } else {
                        // The %s format only passes the attempts string through unchanged.
                        attempts.setText(String.format("%s", itemView.getContext().getResources()
                                .getQuantityString(R.plurals.common_attempt_number_fraction_text, material.getTurns(),
                                        material.getCurrentTurn(), material.getTurns())));
                    }
                }
                break;
            case Survey:
                prefixId = R.string.myresults_survey_prefix_text;
                // For surveys, getTurns serves as the question count, both for choosing the plural
                // form and for the number shown.
                attempts.setText(itemView.getContext().getResources()
                        .getQuantityString(R.plurals.common_details_question_count, material.getTurns(),
                                material.getTurns()));
                icon.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.ic_interview_with_padding));
                break;
        }
        title.setText(String.format("%s %s", itemView.getContext().getString(prefixId), material.getName()));

        // This runs after the type switch, so the lock or checking icon replaces the type's
        // fallback image set above.
        if (!material.isAvailable()) {
            icon.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_lock_with_padding));
            attempts.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled));
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled));
        } else {
            if (material.isChecking()) {
                icon.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding));
                attempts.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled));
                title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.highEmphasis));
            } else {
                switch (material.getStatus()) {
                    case PASSED:
                        statusColorId = R.color.correct;
                        break;
                    case FAILED:
                        statusColorId = R.color.wrong;
                        break;
                    case NOT_PASSED_YET:
                        statusColorId = R.color.notStarted;
                        break;
                }
                // The title colour is set again here because a reused holder may still carry the
                // disabled colour from an earlier row.
                title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.highEmphasis));
                attempts.setTextColor(ContextCompat.getColor(itemView.getContext(), statusColorId));
            }
        }
        // The badge shows when the material is new or has new results.
        newImage.setVisibility(material.isNew() || material.getHasNewResults() ? View.VISIBLE : View.GONE);
        icon.setImage(material.getImage());
        // The date is hidden when the start date is zero or negative, or while checking.
        // Visibility is set in both branches so a reused holder does not keep an old date.
        if (material.getStartDate() <= 0 || material.isChecking()) {
            date.setVisibility(View.GONE);
        } else {
            date.setText(formatter.getFormattedDate(material.getStartDate()));
            date.setVisibility(View.VISIBLE);
        }
    }
}
