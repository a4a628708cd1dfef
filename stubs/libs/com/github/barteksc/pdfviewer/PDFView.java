package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

/**
 * Stand-in for the AndroidPdfViewer library's view (the library is not served by the registry):
 * draws every page of a PDF file with android.graphics.pdf.PdfRenderer, one under the other, in a
 * vertical scroll. Swipe and link options are accepted; pages always scroll vertically.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int spacing;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        /**
         * Each page is drawn at the view's width (or the page's own width before layout).
         */
        public void load() {
            pages.removeAllViews();
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int width = getWidth() > 0 ? getWidth() : page.getWidth();
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        image.setPadding(0, 0, 0, spacing);
                        pages.addView(image);
                    }
                }
                if (onLoad != null) {
                    onLoad.loadComplete(renderer.getPageCount());
                }
            } catch (Exception | LinkageError e) {
                if (onError != null) {
                    onError.onError(e);
                }
            }
        }
    }
}
