/*
 * Passes the string "certificates", a null and the number 1 to the base AndroidDaoProvider, and
 * reports Certificate as its only table class.
 */
package com.elberex.info;

import android.content.Context;

import com.elberex.info.data.beans.local.Certificate;
import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class CertificateDaoProvider extends AndroidDaoProvider {

    @Inject
    public CertificateDaoProvider(@AppContext Context context) {
        super(context, "certificates", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class[]{Certificate.class};
    }
}
