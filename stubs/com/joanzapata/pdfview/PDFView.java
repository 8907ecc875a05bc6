// Stand-in for the PdfView renderer (com.joanzapata.pdfview.PDFView): not a renderer; it reads the
// file, counts its pages, draws a blank page and calls the listeners given to the configurator.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private OnDrawListener drawListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (drawListener != null && pageCount > 0) {
            // This always reports page 0 and the view's own size, whereas the library passes the
            // displayed page and that page's size.
            drawListener.onLayerDrawn(canvas, getWidth(), getHeight(), 0);
        }
    }

    public class Configurator {
        private final File file;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoadComplete;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadComplete = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        /** No minimap here. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        /** No swipe here. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        /** One page shown. */
        public Configurator swipeVertical(boolean vertical) {
            return this;
        }

        /** Reads the file and reports its page count on the main thread. */
        public void load() {
            String text;
            try {
                // The file is read and scanned right here on the calling thread, whereas the
                // library decodes the document in a background task.
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            int pages = 0;
            Matcher matcher = PAGE.matcher(text);
            while (matcher.find()) {
                pages++;
            }
            pageCount = pages;
            drawListener = onDraw;
            final int loaded = pages;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                    if (onLoadComplete != null) {
                        onLoadComplete.loadComplete(loaded);
                    }
                }
            });
        }
    }
}
