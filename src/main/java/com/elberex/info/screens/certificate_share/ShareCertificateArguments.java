/*
 * Screen arguments carrying the one certificate the share screen acts on; the presenter reads the
 * public field directly.
 */
package com.elberex.info.screens.certificate_share;

import com.elberex.info.data.beans.local.Certificate;
import com.elberex.screens.ScreenArguments;

public class ShareCertificateArguments implements ScreenArguments {

    public Certificate certificate;

    public ShareCertificateArguments(Certificate certificate) {
        this.certificate = certificate;
    }
}
