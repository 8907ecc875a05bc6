// Stand-in for the obfuscated PdfView OnPageChangeListener.
package com.joanzapata.pdfview.b;

public interface c {
    /** onPageChanged(page, pageCount). */
    void a(int page, int pageCount);
}
