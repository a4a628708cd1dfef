/*
 * Immutable value holder pairing a rating entry's id, order, points, name and image with its
 * RewardsBean; the detalization screen gets it as the left side of the badge-user response.
 */
package com.elberex.rating.data.beans;

import com.elberex.core.data.api.Image;

public class HeaderBean
{
    public final int id;
    public final int order;
    public final int points;
    public final String name;
    public final Image image;
    public final RewardsBean rewardsBean;

    public HeaderBean(int id, int order, int points, String name, Image image, RewardsBean rewardsBean)
    {
        this.id = id;
        this.order = order;
        this.points = points;
        this.name = name;
        this.image = image;
        this.rewardsBean = rewardsBean;
    }
}
