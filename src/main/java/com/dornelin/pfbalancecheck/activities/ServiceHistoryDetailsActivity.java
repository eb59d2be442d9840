/*
 * Shows a member's service history, parsed from HTML passed in the launching intent, and lets the
 * user save it as a PDF. onCreate reads the "html" extra and calls fetchServiceHistory, which
 * posts that HTML and the stored cookie through EpfoApi2. On a 200 response with rows, it fills
 * the RecyclerView and records the download URL, which reveals the download button.
 * downloadServiceHistory then requests that URL through EpfoRequests and hands the response body
 * to PdfDownloadTask, which writes it to a file and offers to open it. One shared loading dialog
 * is shown and hidden around each step, and the static pdfUris map carries the saved file's
 * content URI to openPdf under key 0.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AppUtils;
import app.caldaro.EpfoApi2;
import app.caldaro.MixpanelTracker;
import app.caldaro.PermissionUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.DialogUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomImageView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.ServiceHistoryDetailsModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import app.adapters.ServiceHistoryAdapter;

import retrofit2.Response;

public class ServiceHistoryDetailsActivity extends AppCompatActivity {
    RecyclerView serviceHistoryList;
    CustomImageView downloadButton;
    /**
     * Raw HTML taken from the intent's "html" extra and sent unchanged on every fetch and retry;
     * while it is null or empty, fetchServiceHistory goes straight to the retry dialog.
     */
    String html;
    AppCompatImageView backButton;
    /**
     * Set only from a 200 fetch response; downloadServiceHistory returns silently while it is null
     * or empty.
     */
    String downloadUrl;
    /**
     * Static, so it outlives any single activity instance; only key 0 is ever written or read, and
     * each finished download overwrites it.
     */
    private static HashMap<Integer, Uri> pdfUris = new HashMap<>();
    private SharedPreferences prefs;
    /**
     * Created lazily by showLoading and then reused, so later showLoading calls re-show the same
     * dialog instead of building a new one each time.
     */
    Dialog loadingDialog = null;

    /**
     * Dismisses only a dialog that is currently showing, so repeated calls are harmless; any
     * exception from dismissing is caught and printed rather than crashing the callback that
     * called it.
     */
    private void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing once the activity is finishing. It re-shows an existing hidden dialog;
     * otherwise it builds a non-cancelable one from the loading layout, so the user cannot dismiss
     * it by tapping outside or pressing back.
     */
    private void showLoading() {
        try {
            if (isFinishing()) return;
            if ((loadingDialog != null) && (!loadingDialog.isShowing())) {
                loadingDialog.show();
            } else {
                AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(this);
                loadingDialogBuilder.setCancelable(false);
                loadingDialogBuilder.setView(R.layout.layout_loading_dialog);
                loadingDialog = loadingDialogBuilder.create();
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the PDF whose content URI onPostExecute stored under key 0; with an empty map or a
     * finishing activity it does nothing.
     */
    private void openPdf() {
        if (pdfUris != null && pdfUris.size() > 0 && !isFinishing()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (pdfUris.get(0) != null) {
                    intent.setData(pdfUris.get(0));
                } else {
                    Log.d("ADAPTER", "onClick: null");
                }
                // The grant flags let the external viewer read the FileProvider content URI, which
                // it could not open otherwise.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 9007);
            } catch (ActivityNotFoundException e) {
                //handle exception if no pdf viewer present in the device.
                Toast.makeText(this, R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, R.string.there_is_some_issue_while_opening_your_passbook, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs storage permission first: when PermissionUtils.requestPermission returns false, the
     * method stops here, and the answer arrives later in onRequestPermissionsResult under request
     * code 7.
     */
    public void downloadServiceHistory() {

        if (!PermissionUtils.requestPermission(ServiceHistoryDetailsActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", 7)) {
            return;
        }
        if (downloadUrl == null || downloadUrl.isEmpty())
            return;

        showLoading();

        EPFORequestDataModel myModel = new EPFORequestDataModel();

        //for header list
        List<EPFORequestDataModel.Header> headerList = new ArrayList<>();

        // Sends the same stored cookie that fetchServiceHistory uses, falling back to an empty
        // string when none is saved, so the download runs in the portal session that produced the
        // history.
        headerList.add(new EPFORequestDataModel.Header("Cookie", prefs.getString("Prefs_epfoCookie", "")));
        headerList.add(new EPFORequestDataModel.Header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8"));
        headerList.add(new EPFORequestDataModel.Header("Accept-Encoding", "gzip, deflate, br"));
        headerList.add(new EPFORequestDataModel.Header("Accept-Language", "en-GB,en;q=0.9"));
        headerList.add(new EPFORequestDataModel.Header("Cache-Control", "max-age=0"));
        headerList.add(new EPFORequestDataModel.Header("Connection", "keep-alive"));
        headerList.add(new EPFORequestDataModel.Header("Content-Type", "application/x-www-form-urlencoded"));
        headerList.add(new EPFORequestDataModel.Header("Host", "unifiedportal-mem.epfindia.gov.in"));
        headerList.add(new EPFORequestDataModel.Header("Sec-Fetch-Dest", "document"));
        headerList.add(new EPFORequestDataModel.Header("Sec-Fetch-Mode", "navigate"));
        headerList.add(new EPFORequestDataModel.Header("Sec-Fetch-Site", "same-origin"));
        headerList.add(new EPFORequestDataModel.Header("Sec-Fetch-User", "?1"));
        headerList.add(new EPFORequestDataModel.Header("Upgrade-Insecure-Requests", "1"));
        headerList.add(new EPFORequestDataModel.Header("User-Agent", "Chrome/75.0.3770.142"));

        // Form-encoded GET with the browser-style headers above; downloadUrl goes in as the full
        // request URL.
        myModel.setMediaType("application/x-www-form-urlencoded");
        myModel.setHeader(headerList);
        myModel.setAPIURL(downloadUrl);// url
        myModel.setMethod("Get"); // method

        // The callback branches on status: 200 passes the body to the PDF task, 409 shows the
        // server message and finishes the activity on OK, and any other status shows the message
        // and leaves the user on this screen.
        EpfoRequests.sendRequest(this, myModel, new EpfoRequests.ObjectCallback() {


            @Override
            public void onResult(int status, ResponseBody result, String errorMsg) {


                if (status == 200) {
                    try {

                        // The loading dialog is hidden here, but the task's onPreExecute shows it
                        // again for the duration of the file write.
                        hideLoading();

                        // The task takes over the response body and closes it in its finally
                        // block, so it must not be read or closed here.
                        new PdfDownloadTask(ServiceHistoryDetailsActivity.this,result).execute();
                    }catch (Exception e){

                        // Reached only if creating or starting the task throws; a generic error
                        // dialog replaces the loading one.
                        if (!isFinishing()) {
                            hideLoading();
                            AppUtils.showErrorDialog(ServiceHistoryDetailsActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                } else if (status == 409) {

                    if (!isFinishing()) {
                        hideLoading();
                        // Error text is rendered as HTML, so server markup in errorMsg shows as
                        // formatting rather than raw tags.
                        new AlertDialog.Builder(ServiceHistoryDetailsActivity.this).setTitle("Error").setMessage(Html.fromHtml(errorMsg)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                    }

                } else {

                    if (!isFinishing()) {
                        hideLoading();
                        new AlertDialog.Builder(ServiceHistoryDetailsActivity.this).setTitle("Error").setMessage(Html.fromHtml(errorMsg)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }


                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history_details);
        bindViews();
        MixpanelTracker.trackActivityEvent("ServiceHistoryDetailsActivity");
        serviceHistoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        // With no usable extra, html stays null, so the fetchServiceHistory call at the end falls
        // into its empty-html branch and shows the retry dialog.
        if (getIntent().getStringExtra("html") == null || getIntent().getStringExtra("html").isEmpty()) {
            if (!isFinishing()) {
                new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(getResources().getString(R.string.something_gone_wrong_please_try_again)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(ServiceHistoryDetailsActivity.this, ViewProfileActivity.class));
                        finish();
                    }
                });
            }

        } else {
            html = getIntent().getStringExtra("html");
        }

        // Back navigates explicitly to ViewProfileActivity and finishes this one, rather than
        // relying on the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceHistoryDetailsActivity.this, ViewProfileActivity.class));
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadServiceHistory();
            }
        });

        fetchServiceHistory();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //WRITE_EXTERNAL_STORAGE granted
                Log.e("TAG", " Granted storage");
                prefs.edit().putString("Press_UAN_Profile_service", getString(R.string.lbl_service_history)).apply();
                startActivityForResult(new Intent(this, ViewProfileActivity.class), 9007);
            } else if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                Log.e("TAG", "permanently not Granted storage");
                PermissionUtils.showPermissionDialog( this,getString(R.string.storage_permission_msg),
                        (dialog, which) -> PermissionUtils.openAppSettings(ServiceHistoryDetailsActivity.this) );

            } else {
                Log.e("TAG", " not Granted storage");
            }
        }
    }

    /**
     * showLoading runs first, so every exit path below, including the catch blocks, must hide the
     * dialog again. The request body is two key-value pairs: the page HTML and the session cookie.
     */
    public void fetchServiceHistory() {

        showLoading();
        if (html == null || html.isEmpty()) {
            downloadButton.setVisibility(View.GONE);
            hideLoading();
            showError(getResources().getString(R.string.something_gone_wrong_please_try_again));
            return;
        }
        List<KeyValuePairRequestModel.KeyValuePairModel> params = new ArrayList<>();
        params.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
        String cookie=prefs.getString("Prefs_epfoCookie", "");
        params.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
        EpfoApi2.fetchServiceHistory(ServiceHistoryDetailsActivity.this, new KeyValuePairRequestModel(params), new EpfoApi2.HistoryCallback() {
            @Override
            public void onResult(int statusCode, Response<ServiceHistoryDetailsModel> result) {

                try {
                    Log.e("ServiceHistoryLog", " response code " + statusCode);
                    // On 200, a null body or null list throws here; the outer catch turns that
                    // into the retry dialog with the button hidden.
                    if (statusCode == 200) {
                        downloadButton.setVisibility(View.VISIBLE);
                        ServiceHistoryDetailsModel myModel = result.body();
                        downloadUrl = myModel.getDownloadUrl();
                        List serviceHistoryDataModelList = myModel.getServiceHistoryDataModelList();

                        Log.e("ServiceHistoryLog", " serviceHistoryDataModelList.size() " + serviceHistoryDataModelList.size());

                        // An empty list counts as failure: the button is hidden again and the
                        // server-error dialog sends the user back to ViewProfileActivity.
                        if (serviceHistoryDataModelList.size() > 0) {
                            serviceHistoryList.setAdapter(new ServiceHistoryAdapter(ServiceHistoryDetailsActivity.this, serviceHistoryDataModelList));
                            hideLoading();
                        } else {
                            hideLoading();
                            downloadButton.setVisibility(View.GONE);
                            DialogUtils.showServerErrorDialog(ServiceHistoryDetailsActivity.this, result.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    startActivity(new Intent(ServiceHistoryDetailsActivity.this, ViewProfileActivity.class));
                                    finish();
                                }
                            });
                        }


                    } else if (statusCode == 400) {
                        try {

                            downloadButton.setVisibility(View.GONE);
                            DialogUtils.showServerErrorDialog(ServiceHistoryDetailsActivity.this, result.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    startActivity(new Intent(ServiceHistoryDetailsActivity.this, ViewProfileActivity.class));
                                    finish();
                                }
                            });
                            hideLoading();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showError(getResources().getString(R.string.something_gone_wrong_please_try_again));
                        }


                    } else {
                        downloadButton.setVisibility(View.GONE);
                        hideLoading();
                        showError(getResources().getString(R.string.something_gone_wrong_please_try_again));

                    }
                } catch (Exception e) {
                    downloadButton.setVisibility(View.GONE);
                    e.printStackTrace();
                    hideLoading();
                    showError(getResources().getString(R.string.something_gone_wrong_please_try_again));
                }
            }

        });

    }

    /**
     * The download button starts hidden and becomes visible only after a 200 fetch response.
     */
    public void bindViews() {
        downloadButton = findViewById(R.id.civDwnldService);
        backButton = findViewById(R.id.aivBack);
        downloadButton.setVisibility(View.GONE);
        serviceHistoryList = findViewById(R.id.rvServiceHistoryList);
    }


    /**
     * Non-cancelable, so the user must either retry, which reruns fetchServiceHistory with the
     * same html, or cancel, which returns to ViewProfileActivity. Nothing is shown once the
     * activity is finishing.
     */
    public void showError(String errorMessage) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(Html.fromHtml(errorMessage))
                    .setCancelable(false)
                    .setPositiveButton(R.string.title_try_again, (dialog, which) -> {
                        dialog.dismiss();
                        hideLoading();
                        fetchServiceHistory();
                    }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
                startActivity(new Intent(ServiceHistoryDetailsActivity.this, ViewProfileActivity.class));
                finish();
            }).create().show();

        }
    }

    /**
     * Inner, non-static class, so it calls the enclosing activity's showLoading, hideLoading and
     * prefs directly. The weak context reference is used only for strings and toasts, and it must
     * hold an Activity because showToast and onPostExecute cast it.
     */
    public class PdfDownloadTask extends AsyncTask<Void, Void, File> {
        WeakReference<Context> contextRef;
        ResponseBody body;

        public PdfDownloadTask(Context context,ResponseBody body) {
            contextRef = new WeakReference<>(context);
            this.body=body;
        }


        /**
         * Shows the toast only while the referenced activity is still alive and not finishing, so
         * a late result after the screen closes is dropped silently.
         */
        private void showToast(int resourceId) {
            if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing() && contextRef.get().getResources() != null)
                Toast.makeText(contextRef.get(), contextRef.get().getResources().getString(resourceId), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected File doInBackground(Void... params) {
            try {
                File file = null;
                File rootDir;
                String UANNo = prefs.getString("Prefs_UANNo", "");

                if (UANNo == null || UANNo.isEmpty()) {
                    // On API 30 and above the folder sits under the public Downloads directory;
                    // below that it sits under the external storage root. In both cases the path
                    // is the app name followed by "/ServiceHistory/".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        rootDir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/");
                        file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/" + "service_" + System.currentTimeMillis() + ".pdf");
                        Log.i("TAG", "doInBackground: IF"+Build.VERSION.SDK_INT);

                    } else{
                        Log.i("TAG", "doInBackground: ELSE"+Build.VERSION.SDK_INT);
                        rootDir = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/");
                        file = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/" + "service_" + System.currentTimeMillis() + ".pdf");
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/");
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/" + UANNo + "_" + System.currentTimeMillis() + ".pdf");
                        Log.i("TAG", "doInBackground: IF"+Build.VERSION.SDK_INT);
                    }else{
                        Log.i("TAG", "doInBackground: ELSE"+Build.VERSION.SDK_INT);
                        rootDir = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/");
                        file = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/ServiceHistory/" + UANNo + "_" + System.currentTimeMillis() + ".pdf");
                    }

                }

                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                    file.createNewFile();
                }
                // Copies the response stream in 1024-byte chunks until read returns -1. If the
                // copy fails, the partial file is deleted and null is returned, which
                // onPostExecute reports as a toast.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = body.byteStream().read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                    return file;
                }catch ( Exception e){

                    Log.d("PassbookList", "doInBackground: "+e.getMessage());
                    file.delete();
                    file = null;
                }

                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (body != null) body.close();
            }

        }


        @Override
        protected void onPostExecute(File file) {


            try {
                super.onPostExecute(file);
                hideLoading();
                // Nothing is shown if the activity was collected or is finishing; if no file was
                // produced, a toast reports it.
                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing() && file != null) {

                    final Uri apkURI;
                    // The authority string must match the provider declared for the app, or
                    // getUriForFile throws and the generic issue toast is shown instead.
                    apkURI = FileProvider.getUriForFile(contextRef.get(), "com.dornelin.pfbalancecheck.provider", file);

                    // Stored before the dialog appears so that openPdf, called from the View
                    // button, finds the URI under key 0.
                    pdfUris.put(0, apkURI);
                    new AlertDialog.Builder(ServiceHistoryDetailsActivity.this).setTitle("Open PDF").setMessage(Html.fromHtml("Your PDF download successfully at storage location " + file.getAbsolutePath())).setCancelable(false).setPositiveButton(R.string.view, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openPdf();
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (file == null) {
                    showToast(R.string.something_gone_wrong_please_try_again);
                }
            } catch (ActivityNotFoundException e) {
                showToast(R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
                e.printStackTrace();
            } catch (Exception e) {
                showToast(R.string.there_is_some_issue_while_opening_your_passbook);
                Log.d("download", "onPostExecute: " + e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();


        }
    }


}
