/*
 * Formats a SIP calculator result as a shareable text block. PdfTask lays that same text, a blank
 * line and one line per yearly entry onto A4 PDF pages in an AsyncTask, so both outputs carry the
 * same figures. The DecimalFormat is shared by the UI thread and the task's worker thread, so each
 * use holds its lock. After writing, the file goes to AppUtils.openPdf on the UI thread.
 */
package common.pfbalance.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.SIPModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.caldaro.AppUtils;

/**
 * A SIP result as text to share, and as a PDF (summary, then the yearly growth) in Downloads.
 */
public class SipExporter {

    /**
     * Always shows two decimals; with Java's grouping, 5000 formats as "5,000.00".
     */
    private static final DecimalFormat AMOUNT = new DecimalFormat("#,##,##,##,##0.00");

    public static String shareText(Context context, SIPModel model) {
        // DecimalFormat is not thread-safe, so formatting holds the lock on AMOUNT.
        synchronized (AMOUNT) {
            return context.getString(R.string.sip_calculator) + "\n"
                    + "Monthly SIP: \u20B9" + AMOUNT.format(model.getSipAmount()) + "\n"
                    + "Expected return: " + model.getExpectedAnnualReturn() + "% a year\n"
                    + "Period: " + model.getInvestmentPeriod() + " years\n"
                    + "Invested: \u20B9" + AMOUNT.format(model.getAmountInvested()) + "\n"
                    + "Wealth gain: \u20B9" + AMOUNT.format(model.getWealthGain()) + "\n"
                    + "Maturity value: \u20B9" + AMOUNT.format(model.getMaturityAmount());
        }
    }

    public static class PdfTask extends AsyncTask<Void, Void, File> {
        private final Activity activity;
        private final SIPModel model;

        public PdfTask(Activity activity, SIPModel model) {
            this.activity = activity;
            this.model = model;
        }

        @Override
        protected File doInBackground(Void... voids) {
            List<String> lines = new ArrayList<>();
            // Splitting the share text on newlines gives one PDF line per summary line.
            for (String line : shareText(activity, model).split("\n")) {
                lines.add(line);
            }
            lines.add("");
            for (SIPModel.YearlySIP year : model.getYearlySIPList()) {
                synchronized (AMOUNT) {
                    lines.add(year.getMonthName() + " " + year.getYear() + ": invested \u20B9" + AMOUNT.format(year.getInvested())
                            + ", value \u20B9" + AMOUNT.format(year.getTotal()));
                }
            }
            try {
                PdfDocument document = new PdfDocument();
                Paint paint = new Paint();
                paint.setTextSize(10);
                // 595 x 842 points is an A4 page; 60 lines fit on one
                for (int first = 0; first < lines.size(); first += 60) {
                    // Page numbers start at 1: with 75 lines the loop runs for first = 0 and 60,
                    // giving page 1 with 60 lines and page 2 with 15.
                    PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, first / 60 + 1).create());
                    Canvas canvas = page.getCanvas();
                    for (int i = first; i < Math.min(lines.size(), first + 60); i++) {
                        // Lines sit 12 points apart from y = 50, so the 60th lands at 50 + 59 × 12
                        // = 758, within the 842-point page.
                        canvas.drawText(lines.get(i), 40, 50 + (i - first) * 12, paint);
                    }
                    document.finishPage(page);
                }
                return AppUtils.writePdf(activity, document, "SIP", "SIP");
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the task yields null, which onPostExecute still passes to
                // openPdf.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            AppUtils.openPdf(activity, file);
        }
    }
}
