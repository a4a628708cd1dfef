package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AndroidPdfViewer library's view (the library is not served by the registry):
 * draws every page of a PDF file with android.graphics.pdf.PdfRenderer, one under the other, in a
 * vertical scroll (plain white pages where the host lacks Android's PDF engine). Swipe and link options are
 * accepted; pages always scroll vertically.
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
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The page (from 0) scrolled to once the pages are laid out.
         */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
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
            post(() -> {
                if (defaultPage < pages.getChildCount()) {
                    scrollTo(0, pages.getChildAt(defaultPage).getTop());
                }
            });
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
                // A host without Android's PDF engine (the JVM tests) shows a PDF file as plain white A4 pages, one
                // per page object in the file; a file that is no PDF stays an error.
                pages.removeAllViews();
                int count = countPages(file);
                for (int i = 0; i < count; i++) {
                    View page = new View(getContext());
                    page.setBackgroundColor(Color.WHITE);
                    page.setMinimumHeight(getWidth() > 0 ? getWidth() * 297 / 210 : 842);
                    pages.addView(page);
                }
                if (count > 0 && onLoad != null) {
                    onLoad.loadComplete(count);
                } else if (count == 0 && onError != null) {
                    onError.onError(e);
                }
            }
        }
    }

    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
            int count = 0;
            while (text.startsWith("%PDF-") && page.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }
}
