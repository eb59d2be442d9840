/*
 * Converts an HTML file to an A4 PDF with iText's XMLWorkerHelper. It runs synchronously, so the
 * callback runs on the caller's thread before convert returns. The last extension is stripped from
 * the name: "report.html" gives "report.pdf", "a.b.html" gives "a.b.pdf", and "notes" gives
 * "notes.pdf".
 */
package pdf;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns an HTML file into a PDF beside it (same name, .pdf). */
public class PdfConverter {

    public interface Callback {
        void onSuccess(String path);

        void onError(String errorMessage);
    }

    public void convert(String htmlFilePath, Context context, Callback callback) {
        File html = new File(htmlFilePath);
        String name = html.getName().replaceAll("\\.[^.]*$", "") + ".pdf";
        // A bare name such as "page.html" has no parent, so the PDF goes to the app's cache
        // directory.
        File pdf = new File(html.getParentFile() != null ? html.getParentFile() : context.getCacheDir(), name);
        Document document = new Document(PageSize.A4);
        try (InputStream in = new FileInputStream(html); OutputStream out = new FileOutputStream(pdf)) {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();
            XMLWorkerHelper.getInstance().parseXHtml(writer, document, in);
            document.close();
            callback.onSuccess(pdf.getAbsolutePath());
        } catch (Exception e) {
            if (document.isOpen()) {
                try {
                    document.close();
                } catch (Exception ignored) {
                    // the output stream is already closed; nothing more to write
                }
            }
            // A null exception message arrives as the text "null".
            callback.onError(String.valueOf(e.getMessage()));
        }
    }
}
