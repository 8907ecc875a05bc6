// Stand-in for the obfuscated PdfView OnDrawListener.
package com.joanzapata.pdfview.b;

import android.graphics.Canvas;

public interface a_2 {
    /** onLayerDrawn(Canvas, pageWidth, pageHeight, displayedPage). */
    void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
