/*
 * Computes figures for fixed monthly-instalment (EMI) loans and turns them into a repayment
 * schedule, a plain-text summary and a PDF report. The static formula methods each convert the
 * annual percentage into the monthly rate r = annual / 12 / 100 before applying the annuity
 * relation between principal, rate, months and instalment. buildRepaymentSchedule fills an
 * EMIModel with rounded totals plus per-month and per-year rows, and buildSummaryText and
 * PdfReportTask only read that model. PdfReportTask runs as an AsyncTask: onPreExecute shows a
 * dialog and switches the app resources to English (India); doInBackground renders the model as
 * HTML and converts it to an A4 PDF through iText's XMLWorker, with DataUriImageProvider resolving
 * embedded images; onPostExecute restores the language from preferences and opens the file in a
 * PDF viewer.
 */
package app.caldaro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.caldaro.regions.EpfoRegionData;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CSSResolver;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.AbstractImageProvider;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EMIModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The outer class has no fields, so its static methods keep no state between calls. The one
 * exception is the Calendar passed to buildRepaymentSchedule, which that method moves forward in
 * place.
 */
public class EmiCalculator {

    // Calculate EMI amount
    public static Double calculateEmi(double p, double annualInterestRate, double n) {
        // Converts the annual percentage to a monthly fraction, e.g. 12 -> 0.01. For p = 100000,
        // 12% and n = 12 this gives about 8884.88. A zero rate gives p / n, an even split with no
        // interest. n = 0 also makes d = 0.
        double r = (annualInterestRate / 12) / 100;
        // Without this branch a zero rate would make both the numerator and d below zero, so the
        // formula would give 0/0 instead of the even split.
        if (r == 0)
            return p / n;
        // d is (1+r)^n − 1, the growth of one unit over n months minus the unit itself. Because n
        // is a double, Math.pow also accepts a fractional month count.
        double d = (Math.pow(1 + r, n) - 1);

        // This is the annuity formula p·r·(1+r)^n / ((1+r)^n − 1). The result is unrounded;
        // callers that display it round it themselves, as buildRepaymentSchedule does.
        return p * r * Math.pow(1 + r, n) / d;
    }

    // Calculate loan amount from EMI
    public static double calculateLoanAmount(double emi, int tenure, double annualInterestRate) {
        // The same monthly rate conversion as calculateEmi, so the two methods invert each other
        // for the same inputs.
        double r = (annualInterestRate / 12) / 100;
        // d here is (1+r)^tenure itself, not that value minus one as in calculateEmi.
        double d = Math.pow(1 + r, tenure);

        // This solves the EMI formula for p: p = emi·(d − 1) / (r·d). With emi 8884.88, 12% and 12
        // months, r = 0.01 and d ≈ 1.126825, so the result is 8884.88 × 0.126825 / 0.01126825 ≈
        // 100000.
        return emi*(d-1)/(r*d);
    }

    /**
     * Produces one PDF per instance. An AsyncTask can be executed only once, so a new task is
     * needed for each report. The callbacks run in this order: onPreExecute on the UI thread,
     * doInBackground on a worker thread, and onPostExecute back on the UI thread with the file, or
     * null on failure.
     */
    public static class PdfReportTask extends AsyncTask<Void, Void, File> {

        /**
         * The weak reference lets a closed activity be collected while the task is still running.
         * The helper methods check get() for null before using it.
         */
        WeakReference<Activity> activityRef;
        /**
         * The dialog is built in the constructor and shown in onPreExecute. It is dismissed on
         * every path through onPostExecute, and also in doInBackground's catch block.
         */
        ProgressDialog progressDialog;

        /**
         * The model is only read here. Its lists must already be filled, normally by
         * buildRepaymentSchedule, because doInBackground iterates them without null checks.
         */
        EMIModel emiModel;
        /**
         * This is the configuration object taken from the activity's resources in onPreExecute and
         * changed in place. onPostExecute writes the restored locale back into this same object,
         * so it must not be replaced between the two calls.
         */
        Configuration configuration;
        /**
         * Set in onPreExecute and used again in onPostExecute to apply the restored configuration.
         * Until onPreExecute has run it is null.
         */
        Resources resources;

        /**
         * The activity must be live when the task is constructed, because the ProgressDialog is
         * created from it right away.
         */
        public PdfReportTask(Activity activity, EMIModel emiModel) {
            this.activityRef         = new WeakReference<>(activity);
            this.emiModel            = emiModel;
            this.progressDialog      = new ProgressDialog(activity);
        }

        /**
         * This method hides the progress dialog
         */
        private void hideProgress() {
            // Dismissing is skipped once the activity has gone or is finishing, so the dialog's
            // window is never touched after its activity is being torn down.
            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get().isFinishing())
                    return;

                // The isShowing check makes repeated calls harmless. A failed generation calls
                // hideProgress in doInBackground's catch and then again twice in onPostExecute.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }


        /**
         * This method displays the progress dialog
         */
        private void showProgress() {
            // The same activity guard as hideProgress, so a dialog is never opened on an activity
            // that is closing.
            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get().isFinishing())
                    return;

                // The isShowing check prevents a second show() while the dialog is already
                // visible.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }
        }


        /**
         * The message is resolved through the activity's resources. While the report locale is in
         * force it comes out in English (India); after onPostExecute restores the locale it comes
         * out in the user's language.
         */
        private void showToast(int resId) {
            // The toast is silently dropped when the activity is gone or finishing, because there
            // is no live context to attach it to.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing())
                if (activityRef.get().getResources() != null)
                    Toast.makeText(activityRef.get(), activityRef.get().getResources().getString(resId), Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on the UI thread before doInBackground starts, so the dialog and the locale switch
         * are both in place before any report text is read.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message is read before the locale switch below, so it appears in the user's
            // current language.
            progressDialog.setMessage(activityRef.get().getString(R.string.please_wait));
            // A non-cancelable dialog cannot be dismissed by the back key while the PDF is being
            // written.
            progressDialog.setCancelable(false);
            showProgress();

            // The report is always rendered with the English (India) locale
            resources = activityRef.get().getResources();
            // getConfiguration returns the live object held by the resources, and the next lines
            // change it directly.
            configuration = resources.getConfiguration();
            Locale savedLocale = configuration.locale;
            // Every getString call made in doInBackground afterwards resolves against this locale.
            // The switch stays in effect until onPostExecute applies the language stored in
            // preferences.
            configuration.locale = new Locale("en", "IN");
            // Applies the changed configuration so that later string lookups use it. Passing null
            // for the display metrics leaves the metrics unchanged.
            resources.updateConfiguration(configuration, null);
        }

        /**
         * Runs on a worker thread. It reads strings, preferences and the logo through
         * activityRef.get() throughout, and returns the written file, or null if any step throws.
         */
        @Override
        protected File doInBackground(Void... voids) {

            // The logo drawable is decoded to a Bitmap so that it can be re-encoded as PNG and
            // embedded inline in the HTML.
            Bitmap logo = BitmapFactory.decodeResource(activityRef.get().getResources(), R.drawable.pf_info_logo_new_png);
            // NO_WRAP keeps the base64 text free of line breaks, which would otherwise split the
            // data URI inside the img src attribute. DataUriImageProvider later decodes this text
            // back into image bytes.
            String logoBase64 = Base64.encodeToString(bitmapToPngBytes(logo), Base64.NO_WRAP);

            Log.i("generatePDF", ": " + logoBase64);

            // The same preferences file that onPostExecute reads the language from. The name and
            // email below fall back to an empty string when absent.
            SharedPreferences preferences = activityRef.get().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

            // DecimalFormat applies only the last grouping interval in a pattern, so values are
            // grouped in threes with two decimals. For example, 1234567.5 becomes 1,234,567.50.
            DecimalFormat df = new DecimalFormat("#,##,##,##,##0.00");

            // The rows for each table are collected separately and spliced into the page HTML
            // after the matching header row.
            StringBuilder yearlyEmiBreakup = new StringBuilder();
            StringBuilder monthlyEmiBreakup = new StringBuilder();

            // One table row per YearlyEMI, in list order, showing year, principal paid, interest
            // paid and balance.
            for (int i = 0; i < emiModel.getYearlyEMIList().size(); i++) {

                EMIModel.YearlyEMI yearlyEMI    = emiModel.getYearlyEMIList().get(i);

                yearlyEmiBreakup.append("<tr style='background: ");
                // Even indices get a white background and odd ones grey, so the first data row is
                // always white.
                if (i % 2 == 0) {
                    yearlyEmiBreakup.append("#ffffff;'>");
                } else {
                    yearlyEmiBreakup.append("#efefef;'>");
                }

                // Each row has four cells of 25% width. The first cell is centred and the three
                // amount cells are right-aligned.
                yearlyEmiBreakup.append("   <td width='25%' align='center'>");
                yearlyEmiBreakup.append(yearlyEMI.getYear());
                yearlyEmiBreakup.append("</td>");

                yearlyEmiBreakup.append("   <td width='25%' align='right'>");
                yearlyEmiBreakup.append(df.format(yearlyEMI.getPrincipalThisYear()));
                yearlyEmiBreakup.append("</td>");

                yearlyEmiBreakup.append("   <td width='25%' align='right'>");
                yearlyEmiBreakup.append(df.format(yearlyEMI.getInterestThisYear()));
                yearlyEmiBreakup.append("</td>");

                yearlyEmiBreakup.append("   <td width='25%' align='right'>");
                yearlyEmiBreakup.append(df.format(yearlyEMI.getBalancePrincipal()));
                yearlyEmiBreakup.append("</td>");

                yearlyEmiBreakup.append("</tr>");
            }

            // The same layout as the yearly table, but driven by the month list, with the month
            // label in the first column.
            for (int i = 0; i < emiModel.getMonthList().size(); i++) {

                EMIModel.MonthlyEMI monthlyEMI    = emiModel.getMonthList().get(i);

                monthlyEmiBreakup.append("<tr style='background: ");
                if (i % 2 == 0) {
                    monthlyEmiBreakup.append("#ffffff;'>");
                } else {
                    monthlyEmiBreakup.append("#efefef;'>");
                }

                monthlyEmiBreakup.append("   <td width='25%' align='center'>");
                monthlyEmiBreakup.append(monthlyEMI.getMonthName());
                monthlyEmiBreakup.append("</td>");

                monthlyEmiBreakup.append("   <td width='25%' align='right'>");
                monthlyEmiBreakup.append(df.format(monthlyEMI.getPrincipalThisMonth()));
                monthlyEmiBreakup.append("</td>");

                monthlyEmiBreakup.append("   <td width='25%' align='right'>");
                monthlyEmiBreakup.append(df.format(monthlyEMI.getInterestThisMonth()));
                monthlyEmiBreakup.append("</td>");

                monthlyEmiBreakup.append("   <td width='25%' align='right'>");
                monthlyEmiBreakup.append(df.format(monthlyEMI.getBalancePrincipal()));
                monthlyEmiBreakup.append("</td>");

                monthlyEmiBreakup.append("</tr>");
            }

            String tenure;
            // The tenure label is built from whole months. For example, 30 gives "2y 6m", 24 gives
            // "2y", and 12 or fewer gives plain months such as "12m". intValue drops any
            // fractional month.
            if (emiModel.getN() > 12) {
                int m = emiModel.getN().intValue() % 12;
                if (m > 0) {
                    tenure = activityRef.get().getString(R.string.tenure) + " : <b>" + emiModel.getN().intValue() / 12 + "y " + m + "m</b>";
                } else {
                    tenure = activityRef.get().getString(R.string.tenure) + " : <b>" + emiModel.getN().intValue() / 12 + "y</b>";
                }
            } else {
                tenure = activityRef.get().getString(R.string.tenure) + " : <b>" + emiModel.getN().intValue() + "m</b>";
            }

            // The whole report is a single HTML string: a logo and title header, a details table,
            // a four-column totals table, then the yearly and monthly tables. Amounts pass through
            // df, and the inline images are sized through String.format's %d, at 13 px in the
            // detail and total cells and 10 px in the column headers.
            String htmlString =

                    "<html>" +
                            "<head>" +
                            "<meta http-equiv='content-type' content='application/xhtml+xml; charset=UTF-8'/>" +
                            "<title>" + activityRef.get().getString(R.string.emi_calculation_details) + "</title>" +

                            "<style>" +
                            "td, table {" +
                            " border: 0.1px solid black;" +
                            " border-collapse: collapse;" +
                            " padding: 4px;" +
                            " }" +
                            "</style>" +

                            "</head>" +

                            "<body>" +
                            "<table width='100%'>" +
                            "   <tr>" +
                            "       <td align='center'><img src='data:image/png;base64," + logoBase64 + "' width='80px' height='80px'/></td>" +
                            "       <td align='center' style='font-size: 40px;'>" + activityRef.get().getString(R.string.emi_calculation_details) + "</td>" +
                            "   </tr>" +
                            "</table>" +
                            "<table width='100%'>" +
                            "   <tr>" +
                            "       <td width='50%'>" + activityRef.get().getString(R.string.name) + " : <b>" + preferences.getString("Prefs_referUserName", "") + "</b></td>" +
                            "       <td width='50%'>" + activityRef.get().getString(R.string.email) + " : <b>" + preferences.getString("Prefs_referUserEmail", "") + "</b></td>" +
                            "   </tr>" +
                            "   <tr>" +
                            "       <td width='50%'>" + activityRef.get().getString(R.string.principal_amount) + " : <b>" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 13) + "&nbsp;" + df.format(emiModel.getP()) + "</b></td>" +
                            "       <td width='50%'>" + activityRef.get().getString(R.string.hint_emi) + " : <b>" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 13) + "&nbsp;" + df.format(emiModel.getEmi()) + "</b></td>" +
                            "   </tr>" +
                            "   <tr>" +
                            "       <td width='50%'>" + activityRef.get().getString(R.string.interest_rate) + " : <b>" + df.format(emiModel.getR()) + "% </b></td>" +
                            "       <td width='50%'>" + tenure + "</td>" +
                            "   </tr>" +
                            "   <tr>" +
                            "       <td width='50%'>" + activityRef.get().getString(R.string.loan_from) + " : <b>" + emiModel.getLoanStartFrom() + "</b></td>" +
                            "       <td width='50%'>" + activityRef.get().getString(R.string.processing_fee) + " : <b>" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 13) + "&nbsp;" + df.format(emiModel.getProcessingFee()) + "</b></td>" +
                            "   </tr>" +
                            "</table>" +

                            "<table width='100%' style='margin-top:20px;'>" +
                            "   <tr style='background: #e0e0e0'>" +
                            "       <td width='25%' align='center'>" + activityRef.get().getString(R.string.principal_amount) + "</td>" +
                            "       <td width='25%' align='center'>" + activityRef.get().getString(R.string.interest_rate) + "</td>" +
                            "       <td width='25%' align='center'>" + activityRef.get().getString(R.string.processing_fee) + "</td>" +
                            "       <td width='25%' align='center'>" + activityRef.get().getString(R.string.total_amount) + "</td>" +
                            "   </tr>" +
                            "   <tr>" +
                            "       <td width='25%' align='center'><b>" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 13) + "&nbsp;" + df.format(emiModel.getP()) + "</b></td>" +
                            "       <td width='25%' align='center'><b>" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 13) + "&nbsp;" + df.format(emiModel.getInterestAmount()) + "</b></td>" +
                            "       <td width='25%' align='center'><b>" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 13) + "&nbsp;" + df.format(emiModel.getProcessingFee()) + "</b></td>" +
                            "       <td width='25%' align='center'><b>" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 13) + "&nbsp;" + df.format(emiModel.getTotalAmount()) + "</b></td>" +
                            "   </tr>" +
                            "</table>" +

                            "<h1 align='center'>" + activityRef.get().getString(R.string.year_wise_breakup) + "</h1>" +

                            "<table width='100%' style='margin-top:10px;'>" +
                            "   <tr style='background: #e0e0e0'>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.year) + "</b></td>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.principal) + "(" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 10) + ")</b></td>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.interest) + "(" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 10) + ")</b></td>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.balance) + "(" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 10) + ")</b></td>" +
                            "   </tr>" +
                            yearlyEmiBreakup.toString() +
                            "</table>" +

                            "<h1 align='center'>" + activityRef.get().getString(R.string.month_wise_breakup) + "</h1>" +

                            "<table width='100%' style='margin-top:10px;'>" +
                            "   <tr style='background: #e0e0e0'>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.month) + "</b></td>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.principal) + "(" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 10) + ")</b></td>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.interest) + "(" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 10) + ")</b></td>" +
                            "       <td width='25%' align='center'><b>" + activityRef.get().getString(R.string.balance) + "(" + String.format(Locale.getDefault(), "<img height='%dpx' src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAD0AAABZCAYAAACNByylAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAAd0SU1FB9sDEgwCF7FivakAAAVmSURBVHja3ZxbiFVVHMZ/3z5nxkteJp1SE0GhsPRBJxOKbmD0ZD5UaBFM9BAIEsW8dYOehKgeJOghQRBJzIdKIR8KI02izCCSaCQoYSqmQLupk6azvx5m7WE7jDVrDTPjOhsOc86efdjr29/6377/WkfUDknYRtJeYBMtdNi2JNl+TaP8/1FgD2BJaiHQSDpv+1rVWQY6gH7b01oMcMXyCqC3qD8JYJft6a0EGDAg4E2gl/ChsuUtkt6gNY+/bM8d9lnhZJuk07ZntSDLBrpsH69ONgPTR23Pbi28Q67K9m7g+GUngQclvVuz69G/PQUPxEMDSr6xpBO2bxl5vimp3fbmMQ6iCRSS2mzPBOZKmm97kaQltm+W1AzhYdhrjocpSb/b7gGmJbB8pCgKyrKccILmS3oS+FTSqRDvk15AGWzymXwMSpopaRXwVQBSpgAP7zuzAF0URf3jekknA3NlJHAHZ5Snp5X04QgGx/oqgeX5xhFpT6ytB7YP5gq4evtxLNMB/HU5s70gxbMDW8bta6aw8vlVUvd/JURXSCvvHvcDH01EAJ6VtCFyQNHTPOQut8d4ZdtnJX1tW4n33a9Rwsyysix/aME8HNsXgWXFiJg6oyzLz1oUMJIeAX4eBl2WJZKeBxa0mjYW3n5g+72iKKjLRffaPhQ8ZEtpYwCNRmPO4ODgGULFVP1/Z6sBrokIGyrAAEWY69ttL20xwFV0OAa8PzJkrZX0+VTG7Ak057+Ba0YTEe4Btk/h4C7ZfmqsEcP2OUk7gcYYBIh9E5lrjDdRiUlFj433fs2rAPPqyPDTm23uXWN5fYxgJulIKzic42Optqprsk6eQto7W9LZCO3sk+wplvTyWGtqhpTRNdmCbTQaADcRIRICPwLtuRP9ZYxyAqzLdTpXf9+KVEH317+f47F1rMJ/bSYsyNlxHY4AXKmfq3MF+7CkMxE2XIZre656cO3t7XWgDWC5pD4iWznh2p5aPL/qWV0B7AD6anZZxnQpJW2c0DGOyJI6AytXvN52IyzGmWW7Q9L1tpdLugO4z3ZVv465N10130Mvuhs4UJOjJxb0/wC+LPRUjfdq0InN92F5yvZ3krqAgYmugUeK/ZNWcdfYvQhssr1v0vL+KdBwqllyGthmu30yAY9XwXDiqoIBSY/nKtvE1MD9krYCt65cuZKpTinHa9OX+bBgp6clnbLdJ+kj23tChcREeuRJZRp4G7gLWCipKakhKSs52cQ1yktJg8DanAuCjQlLn0rgnKR5OQOPXQRTpY59WQJua2urgB8JYMrIlX27siz2w4DnSBogbYnjZjI+lkq6EGPfYWZcAlblbN/dCbWwJZ0HFmc3zavivdKmiVvWWEr6Jrd4PZLxLyLl2krfOpwl4Gaz2vGg/gCmjATek7tjcyLj63IG/kBMxlabGWeBmTnb96sxYl9tdvQDM3L26AcTgJfA3pyneSHpJ9KWLr+es0dfHES92IytzN2x3ZlSioYHcGPOju2lFPvOthStAT+QmKMfzbIUDYOeDvySIDVZ0gs5E94ZkpAU++7OEnFHRwfA/aS1Zf8BluTM+BMkbDSTdI6hXbpZSk1I2p8oNeW5BLKzs7MC3hu5p7ISF3fkHMYWJmwkra59KGf77godkNjmQb6rigLjzyU4tlLSn0BbzoxvS2zz5rlRPHj0pqTeRI++PWe2kfRbZHFS2ffmnHP0rthStCYursmZ8McSQ9kAQ7+ile00fyexFD1J5seh2MIkAN+dM+h5kv4g7Vcwns4Z+CJJF4jvmgwCt+Vs3xsTE5eLwA3ZlqLAK4ni4oncE5dvEz16vhvUiqKYBnyfKC6+GHOvfwGlVOA/teg6ewAAAABJRU5ErkJggg==\" />", 10) + ")</b></td>" +
                            "   </tr>" +
                            monthlyEmiBreakup.toString() +
                            "</table>" +

                            "</body>" +
                            "</html>";

            // Any exception from file creation, PDF writing or parsing ends in the catch block
            // below, and the task then returns null.
            try {
                // The page size is fixed at A4. The document must be opened after the PdfWriter is
                // attached and closed after parsing, or no output is produced.
                Document document = new Document(PageSize.A4);

                // Encoded explicitly as UTF-8 to match the charset given to the parser below.
                InputStream is = new ByteArrayInputStream(htmlString.getBytes("UTF-8"));

                File filesDir = null;
                File outputFile = null;
                // From Android 11 (API 30) the report goes under the public Downloads directory.
                // Earlier versions place it under the root of external storage. In both cases the
                // path continues with the app-name folder and then EMICalculations.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + activityRef.get().getString(R.string.app_name) + File.separator + "EMICalculations/");
                    // The file name adds the current time in milliseconds to "Calc", so each run
                    // normally writes a new file rather than overwriting an earlier report.
                    outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + activityRef.get().getString(R.string.app_name) + File.separator + "EMICalculations/Calc" + System.currentTimeMillis() + ".pdf");
                }else {
                    filesDir = new File(Environment.getExternalStorageDirectory() + File.separator + activityRef.get().getString(R.string.app_name) + File.separator + "EMICalculations/");
                    outputFile = new File(Environment.getExternalStorageDirectory() + File.separator + activityRef.get().getString(R.string.app_name) + File.separator + "EMICalculations/Calc" + System.currentTimeMillis() + ".pdf");
                }

                // Creates the app-name and EMICalculations folders when they are missing, so that
                // the file below can be created in them.
                if (!filesDir.exists())
                    filesDir.mkdirs();

                // Creates an empty file first. The FileOutputStream on the next step opens it for
                // writing either way.
                if (!outputFile.exists())
                    outputFile.createNewFile();

                // Binding the writer to the document must happen before document.open(), so that
                // content added during parsing is written to this file.
                PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(outputFile));
                document.open();

                // The true flag includes iText's default CSS, which is then combined with the
                // inline style block and attributes of the HTML.
                CSSResolver cssResolver = XMLWorkerHelper.getInstance().getDefaultCssResolver(true);
                // The context passed to HtmlPipelineContext is null, so no custom CSS appliers are
                // supplied. The tag factory below maps standard HTML tags to PDF elements.
                HtmlPipelineContext htmlContext = new HtmlPipelineContext(null);
                htmlContext.setTagFactory(Tags.getHtmlTagProcessorFactory());
                // Without this provider, img tags whose src is a base64 data URI could not be
                // turned into images. Both the logo and the inline amount images use that form.
                htmlContext.setImageProvider(new DataUriImageProvider());
                // Elements flow from the CSS resolver through the HTML pipeline into this last
                // stage, which adds them to the open document.
                PdfWriterPipeline pdf = new PdfWriterPipeline(document, pdfWriter);

                HtmlPipeline html = new HtmlPipeline(htmlContext, pdf);
                CssResolverPipeline css = new CssResolverPipeline(cssResolver, html);
                // The true flag makes XMLWorker parse the input as HTML rather than strict XML.
                XMLWorker worker = new XMLWorker(css, true);

                XMLParser p = new XMLParser(worker);
                // Parsing a new stream drives the whole pipeline. Each element is written to the
                // PDF as it is produced.
                p.parse(new ByteArrayInputStream(htmlString.getBytes("UTF-8")), Charset.forName("UTF-8"));
                // Closing the document finishes the PDF and completes the file. The file is
                // returned only after this has succeeded.
                document.close();
                is.close();

                return outputFile;
            } catch (Exception e) {
                // This runs on the worker thread. Returning null afterwards makes onPostExecute
                // show the generation-error toast.
                hideProgress();
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread with doInBackground's result. It restores the language first, then
         * either opens the file or reports why it could not.
         */
        @Override
        protected void onPostExecute(File outputFile) {
            super.onPostExecute(outputFile);
            try {
                // Restore the user's chosen language
                SharedPreferences preferences = activityRef.get().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
                // The language is read from preferences, with "en" when unset, and always paired
                // with the country IN. It is not taken from the locale that was active before
                // onPreExecute.
                String language = preferences.getString("Prefs_localLanguage", "en");
                Locale myLocale = new Locale(language, "IN");
                configuration.locale = myLocale;
                // Reuses the configuration and resources captured in onPreExecute, so those fields
                // must have been set there.
                resources.updateConfiguration(configuration, null);

                hideProgress();
                // A null file means doInBackground failed, and that case goes to the error toast
                // in the else branch.
                if (outputFile != null) {
                    try {

                        // Another app can only open the file through a content URI. The authority
                        // must match a FileProvider declared for the app, and the file must lie
                        // under one of its configured paths. Otherwise getUriForFile throws, and
                        // the generic catch below shows the error toast.
                        Uri uri = FileProvider.getUriForFile(activityRef.get(), "com.dornelin.pfbalancecheck.provider", outputFile);

                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setType("application/pdf");
                        target.setData(uri);
                        // The flags let the viewer app read, and if needed write, the content URI
                        // without holding storage permission itself.
                        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Throws ActivityNotFoundException when no installed app handles this
                        // intent, which is the case the next catch block reports.
                        activityRef.get().startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        // No installed app could open the PDF. The file stays on disk, and only
                        // the toast informs the user.
                        hideProgress();
                        showToast(R.string.there_is_no_pdf_viewer_found_to_open_the_document);
                        e.printStackTrace();
                    }catch (Exception e) {
                        // Covers other failures while building or starting the view intent, such
                        // as an error from getUriForFile.
                        hideProgress();
                        showToast(R.string.there_is_some_error_while_generating_pdf);
                        e.printStackTrace();
                    }
                } else {
                    // The error message is shown for the null result that doInBackground returns
                    // after an exception.
                    hideProgress();
                    showToast(R.string.there_is_some_error_while_generating_pdf);
                }
            } catch (ActivityNotFoundException e) {
                // The outer catches also cover the preference and locale steps above, so a failure
                // there still dismisses the dialog and shows a message.
                hideProgress();
                showToast(R.string.there_is_no_pdf_viewer_found_to_open_the_document);
                e.printStackTrace();
            }catch (Exception e) {
                hideProgress();
                showToast(R.string.there_is_some_error_while_generating_pdf);
                e.printStackTrace();
            }
        }

    }

    // Resolves images given as base64 data URIs or as plain sources
    static class DataUriImageProvider extends AbstractImageProvider {

        @Override
        public Image retrieve(String src) {
            // The marker "base64," splits a data URI into its header and the encoded payload.
            int pos = src.indexOf("base64,");
            try {
                // Both conditions must hold: the src must start with "data" and the marker must
                // appear after position 0. Any other src is handed to iText as a path or URL
                // instead.
                if (src.startsWith("data") && pos > 0) {
                    // The offset pos + 7 skips the seven characters of "base64,". For
                    // "data:image/png;base64,QUJD" the decoded text is "QUJD".
                    byte[] img = com.itextpdf.text.pdf.codec.Base64.decode(src.substring(pos + 7));
                    return Image.getInstance(img);
                }
                else {
                    // Here iText loads the image itself from the given location.
                    return Image.getInstance(src);
                }
            } catch (BadElementException ex) {
                // Unreadable image data or an unreachable source yields null instead of an
                // exception reaching the parsing pipeline.
                return null;
            } catch (IOException ex) {
                return null;
            }
        }

        @Override
        public String getImageRootPath() {
            // No root path is set, so relative src values are passed on unchanged rather than
            // resolved against a base directory.
            return null;
        }
    }
    /**
     * The image is encoded into memory as PNG. PNG is lossless, so the quality value of 100 is
     * ignored by the encoder. The returned bytes are what the report turns into base64.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    // Builds the monthly and yearly repayment schedule; advances startDate month by month
    public static EMIModel buildRepaymentSchedule(double p, double annualInterestRate, double numOfMonth, double processingFee, Calendar startDate) {
        // This is the same monthly rate that calculateEmi derives. The loop below uses it to split
        // each payment into interest and principal.
        double r = (annualInterestRate / 12) / 100;
        // The unrounded EMI drives the schedule, so balances shrink by exact amounts. Only the
        // stored and displayed values are rounded.
        double emi = calculateEmi(p, annualInterestRate, numOfMonth);
        // For example, p = 100000 at 12% over 12 months gives an EMI of about 8884.88, which is
        // stored as 8885.
        double roundedEmi = Math.round(emi);
        // Total interest is all payments minus the principal. In the example, 8884.88 × 12 ≈
        // 106618.55, so interest ≈ 6618.55, which rounds to 6619.
        double interest = (emi * numOfMonth) - p;
        double emiPayable = Math.round(emi*numOfMonth);
        double interestAmount = Math.round(interest);
        // The total payable is the rounded sum of all payments plus the processing fee. The fee is
        // not included in the schedule rows.
        double totalAmount = emiPayable + processingFee;
        EMIModel emiModel = new EMIModel();

        List<EMIModel.MonthlyEMI> monthlyEMIList = new ArrayList<>();
        List<EMIModel.YearlyEMI> yearlyEMIList = new ArrayList<>();

        double monthlyPayment = interestAmount / numOfMonth;

        // The model keeps the inputs unrounded and the derived amounts rounded. buildSummaryText
        // and the PDF report print these values.
        emiModel.setP(p);
        emiModel.setR(annualInterestRate);
        emiModel.setN(numOfMonth);
        emiModel.setEmi(roundedEmi);
        emiModel.setInterestAmount(interestAmount);
        emiModel.setTotalAmount(totalAmount);
        emiModel.setProcessingFee(processingFee);
        Math.round(monthlyPayment);

        // These running sums collect the rounded monthly amounts. They are reset to zero each time
        // a yearly row is closed.
        double totalPrincipalInYear = 0;
        double totalInterestInYear = 0;

        // i runs from 1 to numOfMonth. The test i == numOfMonth below marks the final payment.
        for (int i = 1; i <= numOfMonth; i++) {

            // In the example's first month, interest is 100000 × 0.01 = 1000, principal is 8884.88
            // − 1000 = 7884.88, and the balance is 92115.12.
            double interestPaidThisMonth = p * r;
            double principalPaidThisMonth = emi - interestPaidThisMonth;
            double principalBalanceThisMonth = p - principalPaidThisMonth;

            EMIModel.MonthlyEMI monthlyEMI = new EMIModel.MonthlyEMI();

            monthlyEMI.setMonth(i);
            // The label is three characters from monthNames at index Calendar.MONTH + 1 (1 to 12),
            // followed by the last two digits of a four-digit year.
            monthlyEMI.setMonthName(EpfoRegionData.monthNames[startDate.get(Calendar.MONTH)+1].substring(0, 3) + " " + String.valueOf(startDate.get(Calendar.YEAR)).substring(2));
            // Each monthly amount is rounded to a whole unit, so the table shows integers even
            // though the running balance keeps its fractions.
            monthlyEMI.setInterestThisMonth((double) Math.round(interestPaidThisMonth));
            monthlyEMI.setPrincipalThisMonth((double) Math.round(principalPaidThisMonth));
            monthlyEMI.setBalancePrincipal((double) Math.round(principalBalanceThisMonth));
            // Month and year are read before startDate is advanced below, so each row carries the
            // month in which its payment falls.
            monthlyEMI.setMonthOfYear(startDate.get(Calendar.MONTH)+1);
            monthlyEMI.setYear(startDate.get(Calendar.YEAR));

            monthlyEMIList.add(monthlyEMI);

            // From the second month on, the balance carries forward into p. On the last month p is
            // left unchanged because no further month uses it.
            if (i < numOfMonth)
                p = principalBalanceThisMonth;

            // Calendar is lenient by default, so setting the month one past December rolls over to
            // January of the next year. This advances the caller's Calendar object itself.
            startDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) + 1);

            // Because the totals add the rounded monthly values, each yearly row equals the sum of
            // the monthly rows shown for that year.
            totalPrincipalInYear += monthlyEMI.getPrincipalThisMonth();
            totalInterestInYear += monthlyEMI.getInterestThisMonth();
            // A yearly row closes at December (monthOfYear 12) or at the last payment. A loan that
            // starts mid-year therefore gets a short first row and, possibly, a short last row.
            if (i == numOfMonth || monthlyEMI.getMonthOfYear() == 12) {
                EMIModel.YearlyEMI yearlyEMI = new EMIModel.YearlyEMI();
                yearlyEMI.setYear(monthlyEMI.getYear());
                yearlyEMI.setInterestThisYear(totalInterestInYear);
                yearlyEMI.setPrincipalThisYear(totalPrincipalInYear);
                // When the whole schedule closes within the first yearly row, that row's balance
                // is set to the model's total amount. Every other row takes the balance of its
                // closing month.
                if (i == numOfMonth && yearlyEMIList.size() == 0)
                    yearlyEMI.setBalancePrincipal(emiModel.getTotalAmount());
                else
                    yearlyEMI.setBalancePrincipal(monthlyEMI.getBalancePrincipal());
                yearlyEMI.setMonthName(monthlyEMI.getMonthName());
                yearlyEMI.setMonthOfYear(monthlyEMI.getMonthOfYear());

                yearlyEMIList.add(yearlyEMI);

                totalPrincipalInYear = 0;
                totalInterestInYear = 0;
            }
        }

        // The model is returned with both lists attached. PdfReportTask and other readers need
        // them in place before they iterate.
        emiModel.setMonthList(monthlyEMIList);
        emiModel.setYearlyEMIList(yearlyEMIList);

        return emiModel;
    }

    /**
     * Builds a multi-line text from a filled EMIModel using strings from the given context. Each
     * field goes on its own line, and a trailing shared-from line ends the text.
     */
    public static String buildSummaryText(Context context, EMIModel emiModel) {
        String summaryText = "";

        // There are no decimal places. As with the report format, only the last grouping interval
        // applies, so 106619 becomes 106,619.
        DecimalFormat df = new DecimalFormat("#,##,##,##,###");

        String tenure;
        // Tenure is shown in months, plus whole years once it exceeds 12. For example, 30 gives
        // "30 months / 2 years", because integer division drops the remaining 6 months.
        if (emiModel.getN() > 12)
            tenure = emiModel.getN().intValue() + " " + context.getString(R.string.months) + " / " + (emiModel.getN().intValue() / 12) + " "+ context.getString(R.string.years);
        else
            tenure = emiModel.getN().intValue() + " " + context.getString(R.string.months);
        
        summaryText += context.getString(R.string.emi_calculation_details) + "\n";
        summaryText += context.getString(R.string.principal_amount) + " : " + df.format(emiModel.getP()) + "\n";
        // The rate is appended as a Double, so 12 is written as "12.0%".
        summaryText += context.getString(R.string.interest_rate) + " : " + emiModel.getR() + "%\n";
        summaryText += context.getString(R.string.tenure) + " : " + tenure + "\n";
        summaryText += context.getString(R.string.interest_payable) + " : " + df.format(emiModel.getInterestAmount()) + "\n";
        summaryText += context.getString(R.string.total_payable) + " : " + df.format(emiModel.getTotalAmount()) + "\n";
        summaryText += context.getString(R.string.monthly_emi) + " : " + df.format(emiModel.getEmi()) + "\n\n";
        summaryText += context.getString(R.string.shared_from) + " Sharewise" + "\n" + "Download Fundview, PF balance check app FREE from https://app.example/download";

        return summaryText;
    }

    // Searches the annual interest rate that yields the given EMI; returns 0 when it drops below 1%
    public static double findInterestRate(double p, int n, double emi) {
        // maxR is the rate being tried. The EMI at that rate is rounded to a whole unit, so the
        // target emi is rounded the same way before comparing.
        emi = Math.round(emi);
        // minR and maxR start at 0 and 100 percent. After a step where the EMI was too high, minR
        // holds the previously tried rate, which is higher than the new maxR.
        double minR = 0;
        double maxR = 100;
        double currentEmi = 0;
        // The loop ends only when the rounded EMI at the tried rate equals the rounded target, or
        // through the 1% cutoff below.
        while (emi != currentEmi) {
            double r = (maxR / 12) / 100;
            double d = (Math.pow(1 + r, n) - 1);
            // This is the same annuity formula as calculateEmi with r taken from maxR, rounded to
            // whole units like the target.
            currentEmi = Math.round((r * p * Math.pow(1 + r, n)) / d);

            // Too high an EMI halves the tried rate; too low moves it halfway toward minR. For p =
            // 100000, n = 12, emi = 8885: the rates 100, 50, 25 and 12.5 are all too high, 6.25 is
            // too low, and the next rate tried is 9.375.
            if (currentEmi > emi)
            {
                minR = maxR;
                maxR = maxR / 2;
            }
            else if (currentEmi < emi)
                maxR = (maxR + minR) / 2;

            // Once the tried rate falls below 1%, the search stops and returns 0 rather than
            // continuing toward ever smaller rates.
            if (maxR < 1)
                return 0;
        }

        // Returns the tried annual percentage at which the rounded EMI matched the target.
        return maxR;
    }

    // Counts the months needed to repay the principal with the given EMI
    public static double calculateTenureMonths(double p, double emi, double annualInterestRate) {
        // n counts loop passes as a double, so it can be returned directly alongside the infinite
        // case.
        double n = 0;
        // This is the same monthly rate conversion as the other methods. A zero rate makes the
        // interest term zero, so the loop repays emi each month.
        double r = (annualInterestRate / 12) / 100;

        // The balance falls only when emi exceeds the interest r*p; otherwise it never reaches
        // zero and the result is infinite. A principal of 0 or less skips the loop and returns 0.
        // The month in which the balance reaches zero counts: for p = 100000, 12% and emi 8885 it
        // is the 12th.
        if (p > 0 && emi <= r * p)
            return Double.POSITIVE_INFINITY;
        while (p > 0) {
            // Each pass reduces the balance by the payment minus that month's interest on the
            // current balance. The final pass may push p below zero, which ends the loop; that
            // partial month still counts as a whole month.
            p = p - (emi - r * p);
            n++;
        }

        // With a zero rate, for example p = 1000 and emi 300, the balance runs 700, 400, 100,
        // −200, which gives 4 months.
        return n;
    }
}
