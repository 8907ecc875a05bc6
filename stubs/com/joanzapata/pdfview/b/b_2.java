// Stand-in for the obfuscated PdfView OnLoadCompleteListener.
package com.joanzapata.pdfview.b;

public interface b_2 {
    /** loadComplete(nbPages). */
    void a(int nbPages);
}
