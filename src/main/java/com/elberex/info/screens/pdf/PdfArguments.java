package com.elberex.info.screens.pdf;

import com.elberex.screens.ScreenArguments;

/**
 * A local PDF file, the page to open it at, the title shown above it and the material it belongs
 * to; isCertificate marks a certificate rather than a material's attachment.
 */
public class PdfArguments implements ScreenArguments {
    public final String file;
    public final int page;
    public final String title;
    public final long materialId;
    public final boolean isCertificate;

    public PdfArguments(String file, int page, String title, long materialId, boolean isCertificate) {
        this.file = file;
        this.page = page;
        this.title = title;
        this.materialId = materialId;
        this.isCertificate = isCertificate;
    }
}
