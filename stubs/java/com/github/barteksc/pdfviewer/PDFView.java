// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer; the served fork needs native
// pdfium): a plain viewer that opens a PDF file, counts its pages and shows one page at a time,
// drawn with android.graphics.pdf.PdfRenderer where the platform can (otherwise the page number
// is shown). A swipe turns the page, a double tap toggles 2x zoom, a single tap is a click.
// Load, page change and scroll are reported to the listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private PdfRenderer renderer;
    private Bitmap pageBitmap;
    private int pageCount;
    private int currentPage;
    private float zoom = 1f;
    private Configurator config;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (config == null || !config.doubletap) return false;
                // Toggles only between 1x and 2x, with no animation; android-pdf-viewer steps
                // through several zoom levels with an animation.
                zoom = zoom == 1f ? 2f : 1f;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.swipe) return false;
                float v = config.horizontal ? vx : vy;
                // A fling moves exactly one page; in android-pdf-viewer a swipe drags the pages
                // continuously and a fling scrolls with momentum.
                jumpTo(currentPage + (v < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Shows the given page (clamped to the document). */
    public void jumpTo(int page) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        renderPage();
        if (config.pageChange != null) config.pageChange.onPageChanged(currentPage, pageCount);
        if (config.pageScroll != null) {
            // Reported only on page jumps, as the page's share of the document (page 2 of 5 gives
            // 2 / 4 = 0.5); android-pdf-viewer reports the offset continuously while scrolling.
            config.pageScroll.onPageScrolled(currentPage, pageCount > 1 ? currentPage / (float) (pageCount - 1) : 0f);
        }
        invalidate();
    }

    private void renderPage() {
        if (renderer == null || getWidth() == 0) return;
        PdfRenderer.Page page = renderer.openPage(currentPage);
        int width = getWidth();
        int height = Math.max(1, (int) (width * page.getHeight() / (float) page.getWidth()));
        pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pageBitmap.eraseColor(Color.WHITE);
        page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
    }

    private void open(File file) {
        closeRenderer();
        pageCount = 0;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            renderer = null;
            pageCount = countPages(file);
        }
    }

    /** Counts the page objects in the file, for when the platform renderer is not available. */
    private static int countPages(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            return 0;
        }
        Matcher m = PAGE_OBJECT.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find()) count++;
        return count;
    }

    private void closeRenderer() {
        if (renderer != null) {
            try {
                renderer.close();
            } catch (RuntimeException ignored) {
            }
            renderer = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closeRenderer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Zoom scales the one bitmap rendered at view width, so at 2x it is stretched;
        // android-pdf-viewer re-renders parts of the page at the zoomed resolution.
        canvas.scale(zoom, zoom, getWidth() / 2f, 0);
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        } else if (pageCount > 0) {
            // Without the platform renderer only the page number is drawn, where
            // android-pdf-viewer renders the pages with pdfium.
            canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
        canvas.restore();
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean swipe = true, doubletap = true, horizontal;
        private OnLoadCompleteListener load;
        private OnPageChangeListener pageChange;
        private OnPageScrollListener pageScroll;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            doubletap = enable;
            return this;
        }

        /** Annotations are drawn by the platform renderer as it can; nothing to switch. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            load = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChange = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            pageScroll = listener;
            return this;
        }

        public void load() {
            config = this;
            open(file);
            // The load callback runs synchronously inside load(); android-pdf-viewer decodes on a
            // background task and reports completion later.
            if (load != null) load.loadComplete(pageCount);
            jumpTo(defaultPage);
        }
    }
}
