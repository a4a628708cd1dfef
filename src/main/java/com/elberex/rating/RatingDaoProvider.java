/*
 * Database provider for the rating module, opening a database named "rating" at schema version 1
 * with a single table for reward "is new" records.
 */
package com.elberex.rating;

import android.content.Context;

import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.rating.data.beans.RewardsIsNewBean;

import javax.inject.Inject;

public class RatingDaoProvider extends AndroidDaoProvider {

    @Inject
    public RatingDaoProvider(Context context) {
        super(context, "rating", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{RewardsIsNewBean.class};
    }
}
