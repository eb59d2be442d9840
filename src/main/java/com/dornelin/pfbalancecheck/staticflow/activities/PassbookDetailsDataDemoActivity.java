/*
 * Lists the passbook detail rows passed from PassbookDataDemoActivity in a RecyclerView and offers
 * a year spinner. When the download button is tapped, it copies a bundled PDF asset into a
 * Passbook folder on external storage. onCreate shows the progress dialog first; showDetails or
 * either error alert then dismisses it. A finished copy raises a snackbar whose Open action hands
 * the file to a PDF viewer through a FileProvider URI. The year list, member ids and selected
 * position are static, so they are shared by every instance.
 */
package com.dornelin.pfbalancecheck.staticflow.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.PassbookDetailAdapter;
import alerts.AlertHelper;

public class PassbookDetailsDataDemoActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView detailList;
    private String passbookId = "";
    private ProgressDialog progressDialog;
    private AppCompatTextView titleView;
    private NestedScrollView scrollView;
    private String uan;
    private AppCompatSpinner yearSpinner;
    private RelativeLayout rootView;
    private CustomTextView downloadButton;
    /**
     * Static, so the values from the latest onCreate carry over to later instances and stay in
     * memory after this activity is destroyed.
     */
    private static List<String> years = new ArrayList<>();
    private static List<String> memberIdList;
    /**
     * Set from the selectedPosition extra, or -1 when that extra is absent;
     * PassbookDataDemoActivity sends 0.
     */
    private static int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_passbook_details_data_demo);

        // Shown before the views are bound and the extras are read, so the screen stays covered
        // until showDetails or an error alert hides the dialog.
        progressDialog = new ProgressDialog(PassbookDetailsDataDemoActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        showProgress();

        bindViews();


        if (getIntent().getExtras() != null) {

            try {
                // Unchecked casts: if the sender used a non-ArrayList type, the cast throws and
                // the catch below shows the same alert as a missing list.
                ArrayList<PassbookDataModel.PassbookDataDetail> detailsDataList = (ArrayList<PassbookDataModel.PassbookDataDetail>) getIntent().getExtras().getSerializable("detailsDataList");

                passbookId = getIntent().getExtras().getString("passbookId");
                // An empty or null id keeps the title text from the layout.
                if (!TextUtils.isEmpty(passbookId))
                    titleView.setText(passbookId);
                uan = getIntent().getStringExtra("UAN");
                selectedPosition = getIntent().getIntExtra("selectedPosition", -1);
                memberIdList = (ArrayList<String>) getIntent().getExtras().getSerializable("memberIdList");

                // The list holds the single entry "2023", so the size check passes and the spinner
                // is built with one item.
                years = new ArrayList<>(Arrays.asList("2023"));
                if (years.size() > 0) {
                    setupYearSpinner();
                }

                if (detailsDataList != null) {
                    showDetails(detailsDataList);
                } else if (!isFinishing()) {
                    dismissProgress();
                    // The only button finishes this activity, so the user cannot stay on a screen
                    // with no data.
                    AlertHelper.showAlert(this, getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again), true, getString(R.string.ok), new AlertHelper.AlertCallback() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            finish();
                        }
                    }, false, null, null);

                }
            } catch (Exception e) {
                // Any failure while reading the extras or building the list ends in the same alert
                // and finish as a missing list.
                e.printStackTrace();
                dismissProgress();
                AlertHelper.showAlert(this, getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again), true, getString(R.string.ok), new AlertHelper.AlertCallback() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        finish();
                    }
                }, false, null, null);
            }
        }

    }

    private void dismissProgress() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void bindViews() {
        detailList = findViewById(R.id.rvPassbookDataDetailList);
        scrollView = findViewById(R.id.nsPassbookDetailData);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        detailList.setNestedScrollingEnabled(false);
        titleView = findViewById(R.id.tvTitlePassbookDetailsDataList);
        yearSpinner = findViewById(R.id.spPassbookYearList);
        rootView = findViewById(R.id.rl_root_view);
        downloadButton = findViewById(R.id.ctvDownloadPassbook);
        downloadButton.setOnClickListener(this);

        final SpannableString s = new SpannableString(getResources().getString(R.string.we_are_processing_your_data));
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), 0);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
// Span to set text color to some RGB value
        s.setSpan(fcs, 0, s.length(), 0);

    }

    /**
     * Entry point for the snackbar's Open action; it forwards to openPdf with the file captured
     * when the snackbar was made.
     */
    private void openDownloadedPdf(Context context, File passbookPDF, View view) {
        openPdf(context, passbookPDF);
    }

    /**
     * getUriForFile needs a provider whose authority is the package name plus ".provider", and the
     * file must lie in a path that provider exposes. Otherwise it throws IllegalArgumentException,
     * which the generic catch turns into the opening-issue toast. The viewer gets read and write
     * grants on the URI. With no app for application/pdf, the ActivityNotFoundException branch
     * says the passbook was saved. The casts require an Activity; the only caller chain passes
     * this.
     */
    private void openPdf(Context context, File passbookPdfFile) {
        try {
            final Uri pdfUri;

            pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", passbookPdfFile);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(pdfUri, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ((Activity) context).startActivityForResult(pdfIntent, 9007);
            // Result is OK only when the file is larger than 15000 bytes
            if (passbookPdfFile.length() > 15000L) {
                ((Activity) context).setResult(Activity.RESULT_OK);
            } else {
                ((Activity) context).setResult(Activity.RESULT_CANCELED);
            }
        } catch (ActivityNotFoundException anf) {
            showToast(context, R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
            anf.printStackTrace();
        } catch (Exception exception) {
            showToast(context, R.string.there_is_some_issue_while_opening_your_passbook);
            exception.printStackTrace();
        }
    }

    /**
     * Same dropdown styling as the member spinner: the platform item layout with black text in the
     * open list only.
     */
    private void setupYearSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, years) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };
        yearSpinner.setAdapter(adapter);
    }

    /**
     * Setting the view cache to the item count lets RecyclerView keep every row it has built
     * off-screen instead of rebinding it. The dialog is dismissed only after the adapter is
     * attached.
     */
    private void showDetails(ArrayList<PassbookDataModel.PassbookDataDetail> detailsDataList) {
        detailList.setLayoutManager(new LinearLayoutManager(this));
        PassbookDetailAdapter detailsAdapter = new PassbookDetailAdapter(this, detailsDataList);
        detailList.setItemViewCacheSize(detailsAdapter.getItemCount());
        detailList.setAdapter(detailsAdapter);
        dismissProgress();
    }

    /**
     * Anchored to the root layout for the long duration. The Open action keeps this context and
     * this exact file, so it opens the copy just written.
     */
    private void showDownloadSnackbar(Context context, File passbookPDF) {
        Snackbar.make(rootView, "Download complete.", Snackbar.LENGTH_LONG).setAction("Open", view -> openDownloadedPdf(context, passbookPDF, view)).setActionTextColor(Color.parseColor("#FFFF00")).show();
    }

    /**
     * Shows the dialog only if it is hidden and the activity is not finishing, so onCreate's call
     * cannot stack a second dialog.
     */
    private void showProgress() {
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Skips the toast when context is null or the activity is finishing. The cast means context
     * must be an Activity.
     */
    private void showToast(Context context, int msgText) {
        if (context != null && !((Activity) context).isFinishing() && context.getResources() != null) {
            Toast.makeText(context, context.getResources().getString(msgText), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies an asset, named by its path inside the app's assets, to a new file named
     * uan_millis.pdf. For example, uan 100 at millis 5000 gives 100_5000.pdf, and a null uan gives
     * null_5000.pdf. On API 30 and above the folder is app name/Passbook under the public
     * Downloads directory. Below that it is app name/Passbook at the external storage root.
     */
    public void downloadPassbook(Context context, String passbookFilePath) {

        try {
            InputStream in = null;
            OutputStream out = null;
            File file = null;
            File path = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + context.getString(R.string.app_name) + "/Passbook/");

                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + context.getString(R.string.app_name) + "/Passbook/" + uan + "_" + System.currentTimeMillis() + ".pdf");

                Log.i("TAG", "doInBackground: IF" + Build.VERSION.SDK_INT);
            } else {
                Log.i("TAG", "doInBackground: ELSE" + Build.VERSION.SDK_INT);
                path = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/Passbook/");

                file = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/Passbook/" + uan + "_" + System.currentTimeMillis() + ".pdf");
            }

            // mkdirs creates every missing folder along the path, not just the last one.
            if (!path.exists()) {
                path.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
                file.createNewFile();
            }

            try {
                // read this file into InputStream
                in = context.getAssets().open(passbookFilePath);
                out = new FileOutputStream(file);

                // Copies in 1024-byte chunks until read returns -1 at end of stream. A 2,500-byte
                // asset takes writes of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // Streams are closed before the snackbar is shown. Even with the return below, the
                // finally block still runs and closes both streams again.
                out.flush();
                out.close();
                in.close();
                showDownloadSnackbar(context, file);
                return;
            } catch (Exception e) {
                // Copy failures remove the partial file and show an error message.
                e.printStackTrace();
                file.delete();
                showToast(context, R.string.something_gone_wrong_please_try_again);
            } finally {

                // Runs after success and failure. Each stream is closed only if it was opened, so
                // a failed asset open leaves out null and skips it.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Failures before the copy starts, such as createNewFile throwing IOException, land
            // here with the generic toast; no file is deleted on this path.
            e.printStackTrace();
            showToast(context, R.string.something_gone_wrong_please_try_again);
        }

    }

    /**
     * Only the download button is registered with this listener, in bindViews.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ctvDownloadPassbook) {
            // Copies the same asset path whatever year or member id is selected.
            downloadPassbook(this, "passbook/testPDFPAssbook.pdf");
        }
    }
}
