/*
 * Fetches a server-described popup and shows it as an AlertDialog, but only when a stored
 * preference flag is on. showDynamicDialog reads the flag, shows a blocking progress dialog and
 * enqueues a getDynamicDialog request on a Retrofit client that is built once and cached in a
 * static field. On a 200 response with a body, the callback fills in a title, a message and a
 * Glide-loaded banner. It wires the positive button either to open a URL or to start an activity
 * whose class name and intent extras come from the response. Every exit path of the callback
 * dismisses the progress dialog.
 */
package com.dornelin.pfbalancecheck.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.caldaro.AppUtils;

import com.bumptech.glide.Glide;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.DynamicDialogResponseModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DynamicDialogApi {

    /**
     * Shared by every call of this class; it stays null until the first getRetrofit call builds
     * it.
     */
    private static Retrofit retrofit = null;

    /**
     * Builds the client on the first call and returns the cached instance afterwards, so the
     * timeouts, the SignatureInterceptor and the base URL are fixed once that first call has run.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Connect and read may each wait up to 240 seconds, so a stalled server can keep the
            // progress dialog up for as long as four minutes per phase.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(240, TimeUnit.SECONDS).readTimeout(240, TimeUnit.SECONDS).addInterceptor(new SignatureInterceptor()).build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://backend.service.example/"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build();
        }
        return retrofit;
    }

    /**
     * Returns immediately, and the popup appears later from the enqueued callback. name is passed
     * straight to getDynamicDialog. The activity should stay usable until the reply arrives,
     * because every UI step below first checks isFinishing.
     */
    public static void showDynamicDialog(final Activity activity, String name) {
        // Check preference variable at shared preference
        // If preference variable is true then execute the dynamic dialog service
        // else don't execute this service
        SharedPreferences prefs = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        // A missing key reads as false, so nothing is requested until other code stores true under
        // this key.
        boolean booleanShow = prefs.getBoolean("Prefs_IsFeedbackDialogDisplay", false);
        if (booleanShow) {

            // The dialog is not cancelable, so the user cannot back out of the wait; only the
            // callbacks below dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getString(R.string.please_wait));
            IPFBalance iApi = getRetrofit().create(IPFBalance.class);
            Call<DynamicDialogResponseModel> loginCall = iApi.getDynamicDialog(name);
            // The spinner is not shown when the activity is already finishing, because showing a
            // dialog on a finishing activity can fail; the request is still sent.
            if (!activity.isFinishing()) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            // Runs asynchronously, and exactly one of onResponse or onFailure fires for this call.
            loginCall.enqueue(new Callback<DynamicDialogResponseModel>() {
                @Override
                public void onResponse(Call<DynamicDialogResponseModel> call, Response<DynamicDialogResponseModel> response) {
                    try {
                        // Dismisses the spinner before the status is checked, so it goes away even
                        // when the code is not 200 or the body is null. The isShowing guard makes
                        // the repeat in finally harmless.
                        if (activity != null && !activity.isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // Only an exact 200 shows anything. Any other code, including another 2xx
                        // such as 204, ends silently once the spinner is gone.
                        if (response.code() == 200) {
                            if (activity != null && !activity.isFinishing()) {
                                final DynamicDialogResponseModel model = response.body();
                                // With no body, no popup is built.
                                if (model != null) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.popup_dynamic_dialog, null);
                                    AppCompatImageView ivDynamicDialogBanner = dialogView.findViewById(R.id.ivDynamicDialogBanner);
                                    AppCompatTextView txtDynamicDialogTitle = dialogView.findViewById(R.id.txtDynamicDialogTitle);
                                    AppCompatTextView txtDynamicDialogMessage = dialogView.findViewById(R.id.txtDynamicDialogMessage);
                                    txtDynamicDialogTitle.setText(model.getTextTitle());
                                    txtDynamicDialogMessage.setText(model.getTextMessage());
                                    // Glide fetches the banner asynchronously and binds the load
                                    // to the activity, so the dialog can appear before the image
                                    // does.
                                    Glide.with(activity)
                                            .load(model.getImageURL())
                                            .into(ivDynamicDialogBanner);
                                    // The dialog cannot be closed by the back key or an outside
                                    // touch. The negative button has no listener and simply closes
                                    // the dialog, while the positive button's label comes from the
                                    // server.
                                    alertDialog.setView(dialogView)
                                            .setCancelable(false)
                                            .setNegativeButton(activity.getString(R.string.cancel), null)
                                            .setPositiveButton(model.getButtonText(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Class<?> aClass = null;
                                                    // The action string picks one of three routes. A
                                                    // leading-dot value is appended to the package name,
                                                    // so with package com.dornelin.pfbalancecheck the
                                                    // action .ui.HomeActivity becomes
                                                    // com.dornelin.pfbalancecheck.ui.HomeActivity. A
                                                    // value starting with http, which also covers https,
                                                    // opens as a URL. Anything else is loaded as a fully
                                                    // qualified class name.
                                                    try {
                                                        // A leading dot names a class relative to the app package
                                                        if (model.getButtonAction().startsWith(".")) {
                                                            aClass = Class.forName(activity.getPackageName() + model.getButtonAction());
                                                        } else if (model.getButtonAction().startsWith("http")) {
                                                            AppUtils.openUrl(activity, model.getButtonAction());
                                                            dialog.dismiss();
                                                            // Returns early so that no Intent is built for a URL
                                                            // action.
                                                            return;
                                                        } else {
                                                            aClass = Class.forName(model.getButtonAction());
                                                        }
                                                        // Class.forName only loads the class. The Intent
                                                        // then targets it as an activity, so if that class
                                                        // is not a declared activity, startActivity throws
                                                        // and control lands in the generic catch below.
                                                        Intent intent = new Intent(activity, aClass);
                                                        // NEW_TASK together with REORDER_TO_FRONT brings an
                                                        // instance of that activity that is already running
                                                        // to the front instead of stacking a new copy.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        List<DynamicDialogResponseModel.Data> dataList = model.getData();
                                                        // Each key/value pair from the server becomes an
                                                        // intent extra. An empty list adds none, and for a
                                                        // repeated key only the last value survives, because
                                                        // putExtra replaces earlier entries.
                                                        for (int j = 0; j < dataList.size(); j++) {
                                                            intent.putExtra(dataList.get(j).getKey(), dataList.get(j).getValue());
                                                        }
                                                        activity.startActivity(intent);
                                                        dialog.dismiss();
                                                    } catch (ClassNotFoundException e) {
                                                        // If the class name does not resolve, the dialog
                                                        // falls back to treating the action as a URL.
                                                        dialog.dismiss();
                                                        AppUtils.openUrl(activity, model.getButtonAction());
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        // Any other failure, such as the target not being a
                                                        // declared activity, also closes the dialog and
                                                        // falls back to opening the action as a URL.
                                                        dialog.dismiss();
                                                        AppUtils.openUrl(activity, model.getButtonAction());
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).create().show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception while building the popup only dismisses the spinner and
                        // logs the error; the user sees nothing.
                        if (activity != null && !activity.isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        e.printStackTrace();
                    } finally {
                        // Runs on every path through onResponse, so the spinner is gone even if
                        // the branches above skipped their dismiss.
                        try {
                            if (activity != null && !activity.isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            if (activity != null && !activity.isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DynamicDialogResponseModel> call, Throwable t) {
                    // A network or conversion failure only clears the spinner; no message is shown
                    // and the popup is skipped.
                    try {
                        if (activity != null && !activity.isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } catch (Exception e) {
                        if (activity != null && !activity.isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
