/*
 * Stores one training's progress statistics as an OrmLite table row keyed by id. The row holds
 * timestamps, a completed count, user scores, a changed flag, per-week and per-day time lists, and
 * view records for the pdf, link and html items, with accessors supplied by Lombok @Data. The DTO
 * constructor builds a row from an update DTO, turning each viewed value into a boolean and
 * replacing empty time lists with zero-filled ones.
 */
package com.elberex.learn.data.db.tables.statistic;

import com.elberex.core.services.dto.StatisticItem;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.NonNull;

@Data
@DatabaseTable
public class TrainingStatistic implements Serializable {

    @DatabaseField(id = true)
    @NonNull
    int id;

    @DatabaseField
    public
    long timestamp;

    @DatabaseField
    public
    int completed;

    @DatabaseField
    public
    long startTime;

    @DatabaseField
    public
    int userScores;
    @DatabaseField
    public
    boolean changed;
    /**
     * OrmLite stores this as a serialized blob. The DTO constructor gives it seven zeros when the
     * DTO list is empty.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<Integer> weekTime;
    /**
     * Gets four zeros from the DTO constructor when the DTO list is empty, otherwise a copy of the
     * DTO list.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<Integer> dayTime;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    StatisticItem pdf;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    StatisticItem link;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    StatisticItem html;

    public TrainingStatistic(@NonNull int id) {
        this.id = id;
    }

    /**
     * No-argument constructor, which OrmLite needs to build rows it reads back.
     */
    public TrainingStatistic(){}

    // used for update training statistics
    public TrainingStatistic(TrainingStatisticUpdateDTO trainingStatistics) {
        // The DTO's link, pdf, html, weekTime and dayTime must be non-null, since each is
        // dereferenced below; changed stays false.
        id = trainingStatistics.getId();
        timestamp = trainingStatistics.getTimestamp();
        completed = trainingStatistics.getCompleted();
        // Only a viewed value of 1 becomes true, so 0 or 2 both give false.
        link = new StatisticItem(trainingStatistics.getLink().getViewed() == 1, trainingStatistics.getLink().getViewDate());
        pdf = new StatisticItem(trainingStatistics.getPdf().getViewed() == 1, trainingStatistics.getPdf().getViewDate());
        html = new StatisticItem(trainingStatistics.getHtml().getViewed() == 1, trainingStatistics.getHtml().getViewDate());
        startTime = trainingStatistics.getStartTime();
        userScores = trainingStatistics.getUserScores();
        if(trainingStatistics.getWeekTime().isEmpty()) {
            ArrayList<Integer> weekTime = new ArrayList<>();
            // A non-empty DTO list is copied as is, whatever its length.
            for(int i=0; i<7;i++) weekTime.add(0);
            this.weekTime = weekTime;
        }
        else this.weekTime = new ArrayList<>(trainingStatistics.getWeekTime());
        if(trainingStatistics.getDayTime().isEmpty()) {
            ArrayList<Integer> dayTime = new ArrayList<>();
            for(int i=0; i<4;i++) dayTime.add(0);
            this.dayTime = dayTime;
        }
        else this.dayTime = new ArrayList<>(trainingStatistics.getDayTime());
    }

}
