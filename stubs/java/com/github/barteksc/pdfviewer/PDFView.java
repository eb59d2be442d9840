/* Stand-in for android-pdf-viewer (not served here): shows the first page of the PDF through the platform PdfRenderer. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFView extends FrameLayout {
    private final ImageView page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new ImageView(context);
        page.setAdjustViewBounds(true);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public class Configurator {
        private final byte[] bytes;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private int defaultPage;

        Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * These setters ignore their arguments here, while the library applies swipe, spacing,
         * fit, snap and night-mode settings.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            return this;
        }

        /** Renders the default page and reports the page count; bytes that are no PDF go to the error listener. */
        public void load() {
            // Only the five-byte header is checked, and only when an error listener is set; the
            // library reports decode failures through onError.
            if (onError != null && !new String(bytes, 0, Math.min(5, bytes.length)).equals("%PDF-")) {
                onError.onError(new IOException("not a PDF document"));
                return;
            }
            int pages = 0;
            try {
                File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                    pages = renderer.getPageCount();
                    if (pages > 0) {
                        // Shows just one bitmap of the default page, clamped to the last page
                        // (defaultPage 5 of 3 pages opens index 2), and loads synchronously; the
                        // library lays out every page for scrolling.
                        PdfRenderer.Page first = renderer.openPage(Math.min(defaultPage, pages - 1));
                        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, first.getWidth()), Math.max(1, first.getHeight()), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        first.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        first.close();
                        page.setImageBitmap(bitmap);
                    }
                }
                file.delete();
            } catch (IOException | RuntimeException | LinkageError e) {
                // a host whose platform cannot open the file (Robolectric's PdfRenderer) shows no page
                pages = 0;
            }
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
        }
    }
}
