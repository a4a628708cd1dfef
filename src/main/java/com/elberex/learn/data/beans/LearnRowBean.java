package com.elberex.learn.data.beans;

import java.util.ArrayList;

/**
 * One catalog row: a training category with its trainings and the count of new ones.
 */
public class LearnRowBean {
    public String title;
    public int priority;
    public ArrayList<FullTrainingWithStatistic> items;
    public int categoryId;
    public int newCount;

    public LearnRowBean(String title, int priority, ArrayList<FullTrainingWithStatistic> items, int categoryId, int newCount) {
        this.title = title;
        this.priority = priority;
        this.items = items;
        this.categoryId = categoryId;
        this.newCount = newCount;
    }
}
