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

import com.joanzapata.pdfview.b.a_2;
import com.joanzapata.pdfview.b.b_2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private a_2 drawListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** fromFile(File). */
    public Configurator a(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (drawListener != null && pageCount > 0) {
            drawListener.a(canvas, getWidth(), getHeight(), 0);
        }
    }

    public class Configurator {
        private final File file;
        private a_2 onDraw;
        private b_2 onLoadComplete;

        Configurator(File file) {
            this.file = file;
        }

        /** onLoad(listener). */
        public Configurator a(b_2 listener) {
            onLoadComplete = listener;
            return this;
        }

        /** onDraw(listener). */
        public Configurator a(a_2 listener) {
            onDraw = listener;
            return this;
        }

        /** showMinimap(boolean): no minimap here. */
        public Configurator c(boolean show) {
            return this;
        }

        /** enableSwipe(boolean): no swipe here. */
        public Configurator b(boolean enable) {
            return this;
        }

        /** swipeVertical(boolean): one page shown. */
        public Configurator a(boolean vertical) {
            return this;
        }

        /** load(): reads the file and reports its page count on the main thread. */
        public void a() {
            String text;
            try {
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
                        onLoadComplete.a(loaded);
                    }
                }
            });
        }
    }
}
