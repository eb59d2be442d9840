/* Stand-in for android-pdf-viewer (not served here): shows the first page of the PDF through the platform PdfRenderer. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
