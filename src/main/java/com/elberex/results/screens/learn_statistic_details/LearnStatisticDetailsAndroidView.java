/*
 * Binds the detail card for one training's learning statistics: its name, image, start and report
 * dates, and final-test attempts. The presenter drives the setters. The navigation button passes
 * the click back to the presenter's onGoToTrainingClick.
 */
package com.elberex.results.screens.learn_statistic_details;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.results.R;
import com.elberex.results.view.StatisticCommonAndroidView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LearnStatisticDetailsAndroidView extends StatisticCommonAndroidView<LearnStatisticDetailsPresenter>
{
    private TextView startDate;
    private TextView reportDate;
    private TextView trainingName;
    private TextView tries;
    private ElberexImageView image;

    @Override
    protected void bindView(View view)
    {
        startDate = (TextView) view.findViewById(R.id.start_date);
        reportDate = (TextView) view.findViewById(R.id.report_date);
        image = (ElberexImageView) view.findViewById(R.id.image);
        tries = (TextView) view.findViewById(R.id.tries);
        trainingName = (TextView) view.findViewById(R.id.materialName);
        view.findViewById(R.id.nav_training).setOnClickListener(v -> getPresenter().onGoToTrainingClick());
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.screen_learn_statistic_details;
    }

    /**
     * date is in seconds since the epoch, so it is multiplied by 1000L to get milliseconds in a
     * long. The result is formatted as day.month.year in the device locale and time zone; for
     * example, 86400 reads 02.01.1970 in UTC.
     */
    public void setStartDate(long date)
    {
        String formatDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(date * 1000L));
        startDate.setText(formatDate);
    }

    /**
     * Shows the no-date hint instead of a date. The presenter calls this when the start time is
     * not positive.
     */
    public void setEmptyStartDate()
    {
        startDate.setText(getContext().getString(R.string.myresults_stat_report_no_date_hint_text));
    }

    public void setReportDate(long date)
    {
        String formatDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(date * 1000L));
        reportDate.setText(formatDate);
    }

    /**
     * The presenter uses this whenever the start time or the report timestamp is not positive.
     */
    public void setEmptyReportDate()
    {
        reportDate.setText(getContext().getString(R.string.myresults_stat_report_no_date_hint_text));
    }

    public void setImage(Image image)
    {
        this.image.setImage(image);
    }

    /**
     * Renders attempts as current/total, so 2 and 5 give 2/5.
     */
    public void setTries(int currentTurn, int turnCount)
    {
        String format = String.format("%1$s/%2$s", currentTurn, turnCount);
        tries.setText(format);
    }

    public void setTrainingName(String trainingName)
    {
        this.trainingName.setText(trainingName);
    }
}
