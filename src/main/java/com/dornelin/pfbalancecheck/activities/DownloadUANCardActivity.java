/*
 * Gets a PDF of the member's UAN card and either shows it on screen or saves it to storage. An
 * HTML string comes from the launching intent. It is sent with the stored EPFO cookie to
 * EpfoApi2.sendUpdateRequest, which returns a request description; EpfoRequests.sendRequest then
 * runs that request, and its body is the PDF. displayPdfInView renders that body in the PDFView.
 * downloadUanCard repeats the same two-step exchange and passes the body to DownloadUanCardTask,
 * which writes it to a file and offers to open it through a FileProvider URI. The shared
 * loadingDialog is shown when an exchange starts and hidden as results arrive.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoApi2;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadUANCardActivity extends AppCompatActivity {
    PDFView pdfView;
    CustomTextView uanCardButton;
    /**
     * Set only in DownloadUanCardTask.onPostExecute from the saved file; openPdf does nothing
     * while this is still null.
     */
    private Uri pdfUri;
    private SharedPreferences prefs;
    /**
     * The payload from the "html" intent extra. Both request methods send it under the HTML key
     * and return early when it is null or empty.
     */
    String html;
    /**
     * One cached loading dialog, shared by the activity and the inner task through
     * showLoadingDialog and hideLoadingDialog.
     */
    Dialog loadingDialog = null;

    /**
     * Back opens a new ViewProfileActivity and closes this screen instead of returning to whatever
     * is below it on the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(DownloadUANCardActivity.this, ViewProfileActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_uancard);
        // Same preferences file name as EMICalculatorActivity uses; the EPFO cookie and the UAN
        // number are read from it later.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        findViews();

        MixpanelTracker.trackActivityEvent("DownloadUANCardActivity");
        // The download button stays hidden unless a usable html payload is present.
        uanCardButton.setVisibility(View.GONE);
        // getStringExtra returns null when the extra is absent, so the null check must come before
        // isEmpty. With a non-empty payload the button is shown and the preview request starts at
        // once.
        if (getIntent().getStringExtra("html") != null && !getIntent().getStringExtra("html").isEmpty()) {
            html = getIntent().getStringExtra("html");
            uanCardButton.setVisibility(View.VISIBLE);
            displayPdfInView();
        } else {
            // The dialog is built only while the activity is not finishing, because a dialog
            // cannot attach its window to an activity that is going away. OK leads back to the
            // profile screen.
            if (!isFinishing()) {
                uanCardButton.setVisibility(View.GONE);
                new AlertDialog.Builder(DownloadUANCardActivity.this)
                        .setTitle(R.string.error)
                        .setMessage(getResources().getString(R.string.something_gone_wrong_please_try_again))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                startActivity(new Intent(DownloadUANCardActivity.this, ViewProfileActivity.class));
                                finish();
                            }
                        }).create().show();
            }
        }

        // Each click runs the whole two-request exchange again; the bytes already fetched for the
        // preview are not reused.
        uanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadUanCard();
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    public void findViews() {
        pdfView = findViewById(R.id.pdfView);
        uanCardButton = findViewById(R.id.ctvDwnldUANCard);
    }

    /**
     * Builds a key/value list of HTML and Cookie and posts it through EpfoApi2. On 200 the
     * returned EPFORequestDataModel is passed to EpfoRequests.sendRequest. Its callback gets the
     * raw ResponseBody on success, or an error string that is shown as HTML. A non-200 from the
     * first call goes to the shared server error dialog.
     */
    public void displayPdfInView() {
        showLoadingDialog();
        if (html == null || html.isEmpty()) {
            return;
        }
        List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModels = new ArrayList<KeyValuePairRequestModel.KeyValuePairModel>();
        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
        // If no cookie was ever stored, an empty string is sent under the Cookie key.
        String cookie = prefs.getString("Prefs_epfoCookie", "");
        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
        KeyValuePairRequestModel keyValuePairRequestModel = new KeyValuePairRequestModel(keyValuePairModels);
        EpfoApi2.sendUpdateRequest(DownloadUANCardActivity.this, keyValuePairRequestModel, new EpfoApi2.ResponseCallback() {
            @Override
            public void onResult(int code, Response<EPFORequestDataModel> response) {
                // Only a 200 from the first call yields a request model to forward; any other code
                // is handled in the else branch below.
                if (code == HttpURLConnection.HTTP_OK) {
                    EPFORequestDataModel requestDataModel = response.body();
                    EpfoRequests.sendRequest(DownloadUANCardActivity.this, requestDataModel, new EpfoRequests.ObjectCallback() {
                        @Override
                        public void onResult(int code, ResponseBody response, String error) {
                            if (code == HttpURLConnection.HTTP_OK) {
                                try {
                                    // The whole body is read into memory for fromBytes. A read
                                    // failure lands in the catch below; a render failure reaches
                                    // the error listener.
                                    byte[] responseData = response.bytes();

                                    // Configures the viewer for horizontal swiping, opening on
                                    // page 0, fitting page width, with no gaps, snapping or
                                    // flinging between pages. load() starts rendering and ends in
                                    // either loadComplete or onError.
                                    pdfView.fromBytes(responseData)
                                            .enableSwipe(true)
                                            .swipeHorizontal(true)
                                            .enableDoubletap(true)
                                            .onLoad(new OnLoadCompleteListener() {
                                                @Override
                                                public void loadComplete(int page) {
                                                    // dismiss the loading dialog once the PDF is ready
                                                    hideLoadingDialog();
                                                }
                                            }).onError(new OnErrorListener() {
                                                @Override
                                                public void onError(Throwable t) {
                                                    showLoadError();
                                                }
                                            }).defaultPage(0)
                                            .spacing(0)
                                            .autoSpacing(false)
                                            .pageFitPolicy(FitPolicy.WIDTH)
                                            .fitEachPage(false)
                                            .pageSnap(false)
                                            .pageFling(false)
                                            .nightMode(false).load();
                                } catch (Exception e) {
                                    showLoadError();
                                }
                            } else if (code == HttpURLConnection.HTTP_CONFLICT) {
                                if (!isFinishing()) {
                                    hideLoadingDialog();
                                    new AlertDialog.Builder(DownloadUANCardActivity.this)
                                            .setTitle("Error")
                                            .setMessage(Html.fromHtml(error))
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    finish();
                                                }
                                            }).create().show();
                                }
                            } else {
                                // Any other code only dismisses its dialog, leaving the user on
                                // this screen where the download button can retry.
                                if (!isFinishing()) {
                                    hideLoadingDialog();
                                    new AlertDialog.Builder(DownloadUANCardActivity.this)
                                            .setTitle("Error")
                                            .setMessage(Html.fromHtml(error))
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                }
                            }
                        }
                    });
                } else {
                    hideLoadingDialog();
                    // The error body of the first call is handed over so the dialog can show the
                    // server's message. Closing it returns to the profile screen.
                    DialogUtils.showServerErrorDialog(DownloadUANCardActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            startActivity(new Intent(DownloadUANCardActivity.this, ViewProfileActivity.class));
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the same two requests as displayPdfInView and differs only in the success branch: the
     * body is saved to a file instead of rendered.
     */
    public void downloadUanCard() {
        showLoadingDialog();
        if (html == null || html.isEmpty()) {
            return;
        }
        List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModels = new ArrayList<KeyValuePairRequestModel.KeyValuePairModel>();
        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
        String cookie = prefs.getString("Prefs_epfoCookie", "");
        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
        KeyValuePairRequestModel keyValuePairRequestModel = new KeyValuePairRequestModel(keyValuePairModels);
        EpfoApi2.sendUpdateRequest(DownloadUANCardActivity.this, keyValuePairRequestModel, new EpfoApi2.ResponseCallback() {
            @Override
            public void onResult(int code, Response<EPFORequestDataModel> response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    EPFORequestDataModel requestDataModel = response.body();
                    EpfoRequests.sendRequest(DownloadUANCardActivity.this, requestDataModel, new EpfoRequests.ObjectCallback() {
                        @Override
                        public void onResult(int code, ResponseBody response, String error) {
                            if (code == HttpURLConnection.HTTP_OK) {
                                try {
                                    // The dialog is hidden here and then shown again by the task's
                                    // onPreExecute. Since it is no longer showing at that point,
                                    // showLoadingDialog reuses the same cached instance.
                                    hideLoadingDialog();
                                    // The task takes over the ResponseBody and closes it in its
                                    // try-with-resources after copying.
                                    new DownloadUanCardTask(DownloadUANCardActivity.this, response).execute();
                                } catch (Exception e) {
                                    showLoadError();
                                }
                            } else if (code == HttpURLConnection.HTTP_CONFLICT) {
                                if (!isFinishing()) {
                                    hideLoadingDialog();
                                    new AlertDialog.Builder(DownloadUANCardActivity.this)
                                            .setTitle("Error")
                                            .setMessage(Html.fromHtml(error))
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    finish();
                                                }
                                            }).create().show();
                                }
                            } else {
                                if (!isFinishing()) {
                                    hideLoadingDialog();
                                    new AlertDialog.Builder(DownloadUANCardActivity.this)
                                            .setTitle("Error")
                                            .setMessage(Html.fromHtml(error))
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                }
                            }
                        }
                    });
                } else {
                    hideLoadingDialog();
                    DialogUtils.showServerErrorDialog(DownloadUANCardActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            startActivity(new Intent(DownloadUANCardActivity.this, ViewProfileActivity.class));
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void openPdf() {
        if (!DownloadUANCardActivity.this.isFinishing() && pdfUri != null) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.setData(pdfUri);
                shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(shareIntent, 9007);
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(DownloadUANCardActivity.this, R.string.there_is_no_pdf_viewer_found_to_open_the_document, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                startActivity(new Intent(DownloadUANCardActivity.this, ViewProfileActivity.class));
                finish();
            } catch (Exception e) {
                Toast.makeText(DownloadUANCardActivity.this, R.string.there_is_some_issue_while_opening_your_file, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Can be called when no dialog exists or none is showing. Exceptions from dismiss are logged
     * rather than thrown, so callers do not need their own guards.
     */
    private void hideLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the cached dialog when it exists and is hidden. Otherwise it builds a non-cancelable
     * one from layout_loading_dialog and stores it in loadingDialog, so hideLoadingDialog can
     * later dismiss it.
     */
    private void showLoadingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog == null || loadingDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.layout_loading_dialog);
                    loadingDialog = builder.create();
                }
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared failure path for read, render and task errors. It hides the loading dialog, then
     * shows AppUtils' error dialog, whose button only dismisses it.
     */
    private void showLoadError() {
        if (!isFinishing()) {
            hideLoadingDialog();
            AppUtils.showErrorDialog(DownloadUANCardActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Saves the response body to a file and returns it, or null if building the path or copying
     * the body failed. This
     * is an inner class, so it reads the activity's prefs and dialog directly. The context is held
     * weakly and used for strings and toasts.
     */
    public class DownloadUanCardTask extends AsyncTask<Void, Void, File> {
        /**
         * The body to copy; the field holds it until doInBackground closes it.
         */
        ResponseBody response;
        /**
         * Held weakly so the running task does not keep a destroyed activity reachable. Every use
         * checks it or sits inside a catch.
         */
        WeakReference<Context> contextRef;

        public DownloadUanCardTask(Context context, ResponseBody response) {
            contextRef = new WeakReference<>(context);
            this.response = response;
        }

        /**
         * Checks the reference, its target, that the activity is not finishing, and that resources
         * exist, before showing the toast. The cast to Activity relies on the constructor being
         * given the activity.
         */
        private void showToastMessage(int toastMessage) {
            if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing() && contextRef.get().getResources() != null) {
                Toast.makeText(contextRef.get(), contextRef.get().getResources().getString(toastMessage), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs on the UI thread before doInBackground, so the loading dialog is up for the whole
         * file write.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("devuser", "onPreExecute ");
            showLoadingDialog();
        }

        /**
         * Builds the target path from the SDK level and the stored UAN. For example, with UAN
         * "123" on API 30 or newer it writes Downloads/<app_name>/UANCards/123_<millis>.pdf. Below
         * API 30 the same folder sits at the root of external storage. Adding the timestamp keeps
         * each download from overwriting earlier ones.
         */
        @Override
        protected File doInBackground(Void... params) {
            try {
                Log.e("devuser", "doInBackground ");
                File file, filePath;
                // Reads the outer activity's prefs; the UAN defaults to an empty string when it
                // was never stored.
                String uan = prefs.getString("Prefs_UANNo", "");


                // A missing UAN switches the file name prefix to "uanCard"; the folder is the same
                // in both branches.
                if (uan != null && !uan.isEmpty()) {
                    // VERSION_CODES.R is API 30, the level that decides between the public
                    // Downloads folder and the storage root.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/");
                        filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/" + uan + "_" + System.currentTimeMillis() + ".pdf");
                        Log.i("TAG", "doInBackground: IF" + android.os.Build.VERSION.SDK_INT);
                    } else {
                        Log.i("TAG", "doInBackground: ELSE" + android.os.Build.VERSION.SDK_INT);
                        file = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/");
                        filePath = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/" + uan + "_" + System.currentTimeMillis() + ".pdf");
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/");
                        filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/" + "uanCard" + "_" + System.currentTimeMillis() + ".pdf");
                        Log.i("TAG", "doInBackground: IF" + android.os.Build.VERSION.SDK_INT);
                    } else {
                        Log.i("TAG", "doInBackground: ELSE" + android.os.Build.VERSION.SDK_INT);
                        file = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/");
                        filePath = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/UANCards/" + "uanCard" + "_" + System.currentTimeMillis() + ".pdf");
                    }
                }
                // Creates the UANCards folder and any missing parent folders before the file is
                // opened.
                if (!file.exists()) {
                    file.mkdirs();
                }

                if (!filePath.exists()) {
                    filePath.createNewFile();
                    filePath.createNewFile();
                }
                // Try-with-resources closes the body, its stream and the file stream in reverse
                // order, even when the copy fails. read returns -1 at the end of the body, and
                // each chunk of up to 1024 bytes is written with its actual length.
                try (ResponseBody body = response;
                     OutputStream os = new FileOutputStream(filePath);
                     InputStream is = body.byteStream()) {

                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                    os.close();
                    return filePath;
                } catch (Exception ex) {
                    Log.d("PassbookList", "doInBackground: " + ex.getMessage());
                    filePath.delete();
                    filePath = null;
                }
                return filePath;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            try {
                super.onPostExecute(file);
                Log.e("TAG", "onPostExecute ");
                hideLoadingDialog();
                if (contextRef != null && contextRef.get() != null && !DownloadUANCardActivity.this.isFinishing() && file != null) {
                    // The authority string must match the FileProvider declared in the manifest,
                    // or getUriForFile throws IllegalArgumentException. That exception is caught
                    // below and shown as a toast.
                    pdfUri = FileProvider.getUriForFile(
                            contextRef.get(),
                            "com.dornelin.pfbalancecheck.provider", // app package name + ".provider"
                            file);
                    new AlertDialog.Builder(DownloadUANCardActivity.this)
                            .setTitle("Open PDF")
                            .setMessage(Html.fromHtml("Your PDF download successfully at storage location " + file.getAbsolutePath()))
                            .setCancelable(false)
                            .setPositiveButton(R.string.view, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    openPdf();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(DownloadUANCardActivity.this, ViewProfileActivity.class));
                                    finish();
                                }
                            })
                            .create().show();
                }
            } catch (android.content.ActivityNotFoundException e) {
                showToastMessage(R.string.there_is_no_pdf_viewer_found_to_open_the_document);
                e.printStackTrace();
            } catch (Exception e) {
                showToastMessage(R.string.there_is_some_issue_while_opening_your_file);
                Log.e("download", " onPostExecute: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
