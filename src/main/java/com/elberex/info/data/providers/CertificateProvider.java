/*
 * Injectable data-access object for Certificate rows keyed by Integer, bound to the DaoProvider
 * qualified with @CertificateDao, adding nothing beyond what DaoExtender provides.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.CertificateDao;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

public class CertificateProvider extends DaoExtender<Integer, Certificate> {

    @Inject
    public CertificateProvider(@CertificateDao DaoProvider provider) throws SQLException {
        // Any SQLException from the superclass setup propagates out of the constructor.
        super(provider, Certificate.class);
    }
}
