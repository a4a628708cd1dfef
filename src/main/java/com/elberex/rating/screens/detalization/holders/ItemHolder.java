/*
 * Binds one material row (a test, course or survey) in the detalization list and forwards taps on
 * it to the presenter. The constructor looks up the row's views once and sets the click handler.
 * refreshState then runs on each bind: it picks a title prefix and fallback image from the
 * material type, shows the points, a colour and the date from its state, and ends with the
 * checking and new-badge overrides. The TimeHandler passed in formats the completion date.
 */
package com.elberex.rating.screens.detalization.holders;

import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.rating.R;
import com.elberex.rating.screens.detalization.DetalizationPresenter;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.Locale;

public class ItemHolder extends ScreenViewHolder<Object, DetalizationPresenter> {

    private final ElberexImageView imageView;
    private final TextView title;
    private final TextView points;
    private final TextView date;
    private final ImageView isNewBadge;

    private final TimeHandler timeHandler;

    public ItemHolder(View itemView, DetalizationPresenter presenter, TimeHandler timeHandler) {
        super(itemView, presenter);
        this.imageView = itemView.findViewById(R.id.icon);
        this.title = itemView.findViewById(R.id.title);
        this.points = itemView.findViewById(R.id.points);
        this.date = itemView.findViewById(R.id.best_turn_date);
        this.isNewBadge = itemView.findViewById(R.id.is_new);

        this.timeHandler = timeHandler;

        // getActualData() can be null when no item is bound, so the tap is ignored then; otherwise
        // it is assumed to be a MaterialsDto, the same cast refreshState makes.
        itemView.setOnClickListener(v -> {
            if (getActualData() != null) {
                MaterialsDto materialsDto = (MaterialsDto) getActualData();
                getPresenter().onMaterialClick(materialsDto);
            }
        });
    }

    @Override
    public void refreshState(Object obj) {
        MaterialsDto dto = (MaterialsDto) obj;

        @StringRes
        int typeTitle;
        // The type string picks both the title prefix and the placeholder the image view shows if
        // the image fails; a test that is being checked gets its own placeholder.
        switch (dto.type) {
            case "tests":
                typeTitle = R.string.common_test_prefix_text;
                if (dto.isChecking == 1) {
                    imageView.setErrorDesc(new ErrorDesc(com.elberex.core.R.color.stub,
                            com.elberex.core.R.drawable.ic_checking_with_padding));
                } else {
                    imageView.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.ic_test_stub));
                }
                break;
            case "trainings":
                typeTitle = R.string.common_course_prefix_text;
                imageView.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_material_stub));
                break;
            case "interviews":
                typeTitle = R.string.common_survey_prefix_text;
                imageView.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.survey));
                break;
            default:
                // -1 marks an unknown type: the title is the bare name, and no placeholder is set
                // in this bind.
                typeTitle = -1;
                break;
        }
        imageView.setImage(dto.image);
        // For a known type the title is the prefix string, a space, then the name, for example the
        // test prefix followed by the test name.
        title.setText(typeTitle == -1 ? String.valueOf(dto.name) : String.format(Locale.getDefault(), "%s %s",
                itemView.getContext().getString(typeTitle),
                dto.name));

        // The date row shows only for a positive completion date; the not-started branch below
        // never sets its text.
        date.setVisibility(dto.completeDate > 0 ? View.VISIBLE : View.GONE);

        // Only one of the three branches runs. Not started shows the score that can be earned
        // (maxScores). Failed shows currentScores, and its plural form follows currentScores. Any
        // other state shows currentScores out of maxScores, with the plural form chosen by
        // maxScores.
        if (dto.isNotStarted()) {
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.notStarted));
            points.setText(
                    itemView
                            .getContext()
                            .getString(
                                    R.string.achievements_rating_can_get_text,
                                    dto.maxScores
                            )
            );
        } else if (dto.isFail()) {
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.wrong));
            points.setText(itemView.getContext().getResources().getQuantityString(R.plurals.common_point_number_text, dto.currentScores, dto.currentScores));
            date.setText(timeHandler.getFormattedDate(dto.completeDate));
        } else {
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.correct));
            points.setText(itemView.getContext().getResources().getQuantityString(R.plurals.common_point_number_fraction_column_text, dto.maxScores, dto.currentScores, dto.maxScores));
            date.setText(timeHandler.getFormattedDate(dto.completeDate));
        }

        // This runs after the branches above on purpose: a result under check replaces whatever
        // points text and colour they set.
        if (dto.isChecking == 1) {
            points.setText(itemView.getContext().getString(com.elberex.core.R.string.common_test_results_under_check_text));
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), com.elberex.core.R.color.disabled));
        }

        // The badge follows isChecked, not isNew: it shows only when isChecked is 1.
        isNewBadge.setVisibility(dto.isChecked == 1 ? View.VISIBLE : View.GONE);
    }
}
