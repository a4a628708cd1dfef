package com.elberex.discover;

import android.content.Context;

import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.data.beans.DiscoverIsNewBean;
import com.elberex.objectstore.AndroidDaoProvider;

/**
 * Database "discovers", version 1: the videos, their categories and the views not yet reported as
 * seen.
 */
public class DiscoverDaoProvider extends AndroidDaoProvider {

    public DiscoverDaoProvider(Context context) {
        super(context, "discovers", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class[]{DiscoverBean.class, DiscoverCategoryBean.class, DiscoverIsNewBean.class};
    }
}
