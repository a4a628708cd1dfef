/*
 * Carries the certificate to display into the certificate screen; the presenter treats a null
 * certificate as nothing to show.
 */
package com.elberex.info.screens.certificate;

import com.elberex.info.data.beans.local.Certificate;
import com.elberex.screens.ScreenArguments;

public class CertificateArguments implements ScreenArguments {

    public Certificate certificate;

    public CertificateArguments(Certificate certificate) {
        this.certificate = certificate;
    }
}
