/*
 * Shows when learning happens as two arc diagrams with legends, one split over four times of day
 * and one over seven weekdays. initDates turns raw counts into percent sectors for each diagram.
 * Through setValue it also writes a rounded percent and a tinted dot into the matching legend
 * block. bindView must have run before initDates so the blocks and diagrams are found.
 */
package com.elberex.results.screens.learn_statistic_chart;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.view.ArcSectorDiagram;
import com.elberex.results.R;
import com.elberex.results.view.StatisticCommonAndroidView;

import java.util.ArrayList;
import java.util.List;

public class LearnStatisticChartAndroidView extends StatisticCommonAndroidView<LearnStatisticChartPresenter>
{

    /**
     * Legend blocks for the time-of-day diagram, matched to indices 0 to 3 in initDates.
     */
    private ViewGroup morning;
    private ViewGroup day;
    private ViewGroup evening;
    private ViewGroup night;

    /**
     * Legend blocks for the weekday diagram, Monday at index 0 through Sunday at index 6.
     */
    private ViewGroup monday;
    private ViewGroup tuesday;
    private ViewGroup wednesday;
    private ViewGroup thursday;
    private ViewGroup friday;
    private ViewGroup saturday;
    private ViewGroup sunday;

    private ArcSectorDiagram diagramDays;
    private ArcSectorDiagram diagramTimes;

    @Override
    protected void bindView(View view)
    {
        morning = (ViewGroup) view.findViewById(R.id.morning);
        day = (ViewGroup) view.findViewById(R.id.day);
        evening = (ViewGroup) view.findViewById(R.id.evening);
        night = (ViewGroup) view.findViewById(R.id.night);

        monday = (ViewGroup) view.findViewById(R.id.monday);
        tuesday = (ViewGroup) view.findViewById(R.id.tuesday);
        wednesday = (ViewGroup) view.findViewById(R.id.wednesday);
        thursday = (ViewGroup) view.findViewById(R.id.thursday);
        friday = (ViewGroup) view.findViewById(R.id.friday);
        saturday = (ViewGroup) view.findViewById(R.id.saturday);
        sunday = (ViewGroup) view.findViewById(R.id.sunday);

        diagramDays = (ArcSectorDiagram) view.findViewById(R.id.diagram_days);
        diagramTimes = (ArcSectorDiagram) view.findViewById(R.id.diagram_times);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.screen_learn_statistic_chart;
    }

    /**
     * Reads the first four entries of timeCount and the first seven of dayCount, so shorter lists
     * throw. The color handed to each sector and legend is a color resource id, not a resolved
     * color value.
     */
    public void initDates(List<Integer> timeCount, List<Integer> dayCount)
    {
        int color;
        List<ArcSectorDiagram.SectorItem> times = new ArrayList<>();
        float maxCount = 0;
        // The sectors are percents of the four counts' total, so the diagram maximum is 100.
        for (int i = 0; i < 4; i++) maxCount += timeCount.get(i);
        diagramTimes.setMaxCount(100);
        for (int i = 0; i < 4; i++)
        {
            // The sector value is the rounded percent of the total, so counts 1, 1, 2, 0 give 25,
            // 25, 50, 0. With a zero total each sector gets 25, so the ring still fills its
            // maximum of 100. Rounding can make the sum 99 or 101; counts 1, 1, 1, 0 give 33 three
            // times.
            int text = maxCount != 0 ? Math.round(timeCount.get(i) / maxCount * 100) : 25;
            // Legend percent. With a zero total the division is 0/0, which is NaN, and Math.round
            // turns NaN into 0, so every legend reads 0%.
            int dataText = Math.round(timeCount.get(i) / maxCount * 100);
            switch (i)
            {
                case 0:
                    color = R.color.morning;
                    setValue(morning, dataText, color);
                    break;
                case 1:
                    color = R.color.day;
                    setValue(day, dataText, color);
                    break;
                case 2:
                    color = R.color.evening;
                    setValue(evening, dataText, color);
                    break;
                case 3:
                    color = R.color.night;
                    setValue(night, dataText, color);
                    break;
                default:
                    color = Color.BLACK;
                    break;
            }
            times.add(new ArcSectorDiagram.SectorItem(getContext(), color, text));
        }
        diagramTimes.setValues(times, true);

        List<ArcSectorDiagram.SectorItem> days = new ArrayList<>();
        float maxDayCount = 0;
        for (int i = 0; i < 7; i++) maxDayCount += dayCount.get(i);
        // With no activity at all, the maximum becomes 7 to match the seven sectors of 1 set
        // below; otherwise the sectors are percents of 100.
        diagramDays.setMaxCount(maxDayCount == 0 ? 7 : 100);
        for (int i = 0; i < 7; i++)
        {
            // Unlike the times, day sectors keep the unrounded float percent. Counts of 1 on
            // Monday to Wednesday give 33.33 each, summing to 100. With no activity each of the
            // seven sectors is 1, against the maximum of 7.
            float text = maxDayCount != 0 ? dayCount.get(i) / maxDayCount * 100 : 1;
            // Rounded for the legend only, so a zero total again yields 0% for each day.
            int dataText = Math.round(dayCount.get(i) / maxDayCount * 100);
            switch (i)
            {
                case 0:
                    color = R.color.monday;
                    setValue(monday, dataText, color);
                    break;
                case 1:
                    color = R.color.tuesday;
                    setValue(tuesday, dataText, color);
                    break;
                case 2:
                    color = R.color.wednesday;
                    setValue(wednesday, dataText, color);
                    break;
                case 3:
                    color = R.color.thursday;
                    setValue(thursday, dataText, color);
                    break;
                case 4:
                    color = R.color.friday;
                    setValue(friday, dataText, color);
                    break;
                case 5:
                    color = R.color.saturday;
                    setValue(saturday, dataText, color);
                    break;
                case 6:
                    color = R.color.sunday;
                    setValue(sunday, dataText, color);
                    break;
                default:
                    color = Color.BLACK;
                    break;
            }
            days.add(new ArcSectorDiagram.SectorItem(getContext(), color, text));
        }
        diagramDays.setValues(days, true);
    }

    /**
     * Writes progress as text such as 42% into the block's percent view and recolors its circle.
     * The circle's background must be a GradientDrawable, and the color is resolved from a
     * resource id through ContextCompat.
     */
    private void setValue(ViewGroup block, int progress, int color)
    {
        ((TextView) block.findViewById(R.id.percent)).setText(progress + "%");
        ((GradientDrawable) block.findViewById(R.id.circle).getBackground()).setColor(ContextCompat.getColor(getContext(), color));
    }
}
