/*
 * Passes the string "info", a null and the number 11 to the base AndroidDaoProvider. It lists
 * seven bean classes as its tables: the category, subcategory and material beans, one statistic
 * bean for each of those three, and the is-new bean. It has the same shape as
 * CertificateDaoProvider, which passes 1 where this class passes 11.
 */
package com.elberex.info;

import android.content.Context;

import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoIsNewBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.beans.local.InfoSubCategoryStatisticBean;
import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class InfoDaoProvider extends AndroidDaoProvider {

    @Inject
    public InfoDaoProvider(@AppContext Context context) {
        super(context, "info", null, 11);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class[]{InfoCategoryBean.class, InfoSubCategoryBean.class, InfoMaterialBean.class, InfoCategoryStatisticBean.class, InfoSubCategoryStatisticBean.class, InfoMaterialStatisticBean.class, InfoIsNewBean.class};
    }
}
