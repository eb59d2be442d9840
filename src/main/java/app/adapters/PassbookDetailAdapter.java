/*
 * Lists a member's IDs in a RecyclerView and, when a row is tapped, downloads that member's
 * passbook PDF, saves it to shared storage and lets the user open it. A tap, or a fully watched
 * rewarded ad reported through onAdDismissed, calls processMember. That method narrows the shared
 * request to the tapped member when several exist, shows the bottom sheet's loading state and
 * calls downloadPassbook. downloadPassbook chains EpfoRequests.sendRequest and fetchPassbook; on
 * success PassbookDownloadTask writes the body to a file off the main thread, uploads it and turns
 * the sheet's progress view into a tappable row that opens the PDF. The sheet and its views live
 * in static weak references set by the constructor, which the static helpers and the nested task
 * all share.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.FileUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.PassbookApi;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as the list adapter and as AdManager's reward listener, because the constructor
 * registers the instance with AdManager.setRewardListener.
 */
public class PassbookDetailAdapter extends RecyclerView.Adapter<PassbookDetailAdapter.PassbookViewHolder>
        implements AdManager.RewardListener {

    /**
     * These static references are overwritten by every constructor call, so the static helpers and
     * every PassbookDownloadTask work on the activity and sheet of the most recently created
     * adapter.
     */
    private static WeakReference<Context> contextRef;
    private static WeakReference<BottomSheetDialog> bottomSheetRef;
    /**
     * Holds keys whose passbook upload returned code 200. A key is added only after such a
     * response, so a failed upload leaves it absent and the next successful download uploads it
     * again. The constructor resets it to empty.
     */
    private static ArrayList<String> savedKeys;
    private static WeakReference<LinearLayout> contentLayoutRef;
    private static WeakReference<ProgressBar> progressBarRef;
    private static WeakReference<AppCompatTextView> titleRef;
    /**
     * Comes from the uanNo argument, not from memberIds. It names the saved file and is sent with
     * each upload.
     */
    private String memberId;
    Context context;
    private List<String> memberIds;
    private ImageView closeButton;
    private LayoutInflater inflater;
    private ProgressDialog loadingDialog;
    /**
     * Stays -1 until a row is tapped; onAdDismissed skips processing while it is still -1.
     */
    private int selectedIndex = -1;
    /**
     * Holds the reward prompt built by showRewardAdDialog and stays null until then, which is why
     * dismissDialog and showDialog check it for null.
     */
    private androidx.appcompat.app.AlertDialog dialog;
    private ProgressDialog processingDialog;
    private EPFORequestDataModel requestModel;
    /**
     * Raised only on "Fail" reward paths and capped by the checks there: 1, 2, 3, 4, then it stays
     * at 4.
     */
    private int retryCount = 1;

    /**
     * All setup runs in one try block. If any step throws, the message is logged and every field
     * after that step stays unset, so the adapter goes on with a partial setup.
     */
    public PassbookDetailAdapter(Context ctx, List<String> memberIds, EPFORequestDataModel uan, String uanNo) {
        try {
            // Every later check casts this context to Activity, so ctx must be an Activity or
            // those casts throw ClassCastException.
            contextRef = new WeakReference<>(ctx);
            context = ctx;
            this.memberIds = memberIds;
            this.requestModel = uan;
            this.memberId = uanNo;
            this.inflater = LayoutInflater.from(ctx);
            this.loadingDialog = new ProgressDialog(ctx);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setMessage(ctx.getResources().getString(R.string.please_wait));
            savedKeys = new ArrayList<>();

            // After this call, reward-ad results for this screen arrive at onAdDismissed on this
            // instance.
            AdManager.setRewardListener(this);

            // The sheet is built once here from the download layout and reused for every download.
            // showLoadingSheet and showContent only switch which of its views is visible.
            bottomSheetRef = new WeakReference<>(new BottomSheetDialog(ctx));
            View sheetView = LayoutInflater.from(ctx).inflate(R.layout.passbook_download_bottom_sheet, null);
            contentLayoutRef = new WeakReference<>(sheetView.findViewById(R.id.llPassbookDownload));
            progressBarRef = new WeakReference<>(sheetView.findViewById(R.id.pbDownloadPF));
            closeButton = sheetView.findViewById(R.id.ivDownloadClose);
            titleRef = new WeakReference<>(sheetView.findViewById(R.id.tvDownloadPassbook));

            // The sheet cannot be dismissed by back or outside taps. Its ways out are the close
            // icon wired in processMember, a tap on the content row, and the error paths that call
            // hideBottomSheet.
            bottomSheetRef.get().setCancelable(false);
            bottomSheetRef.get().setContentView(sheetView);

            // Both spans cover the whole string from 0 to its length, so the entire processing
            // message is drawn 1.2 times larger and in black.
            SpannableString sString = new SpannableString(ctx.getResources().getString(R.string.we_are_processing_your_data));
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan((float) 1.2);
            sString.setSpan(relativeSizeSpan, 0, sString.length(), 0);
            sString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sString.length(), 0);

            // This dialog is shown only while retryAfterAd waits on a "Requested" reward status.
            processingDialog = new ProgressDialog(ctx);
            processingDialog.setMessage(sString);
            processingDialog.setCancelable(false);
        } catch (Exception exception) {
            Log.d("PassbookList", "PassbookDetailListAdapter: " + exception.getMessage());
        }
    }

    private void dismissDialog() {
        // Like the other dismiss helpers, it does nothing once the Activity is gone or finishing,
        // because dialogs must not be touched after that point.
        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Static so the nested task can call it. It sets the content row, title and progress bar to
     * GONE before dismissing, so the next showLoadingSheet starts from a clean state. Nothing
     * happens unless the sheet is currently showing.
     */
    private static void hideBottomSheet() {
        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            if (bottomSheetRef != null && bottomSheetRef.get() != null && bottomSheetRef.get().isShowing()) {
                if (contentLayoutRef != null && contentLayoutRef.get().isShown()) {
                    contentLayoutRef.get().setVisibility(View.GONE);
                }

                if (titleRef != null) {
                    titleRef.get().setVisibility(View.GONE);
                }

                if (progressBarRef != null && progressBarRef.get().isShown()) {
                    progressBarRef.get().setVisibility(View.GONE);
                }

                if (bottomSheetRef != null && bottomSheetRef.get() != null && bottomSheetRef.get().isShowing()) {
                    bottomSheetRef.get().dismiss();
                }
            }
        }
    }

    private void dismissLoadingDialog() {
        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void dismissProcessingDialog() {
        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            if (processingDialog != null && processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
        }
    }

    /**
     * index is an adapter position and must lie inside memberIds; otherwise memberIds.get throws,
     * the outer catch logs it and hides the sheet. With no network it shows a connection dialog
     * instead. If requestModel or its output is null, nothing is downloaded, but the close icon is
     * still wired.
     */
    private void processMember(int index) {
        try {
            if (AppUtils.isNetworkAvailable()) {
                if (requestModel != null && requestModel.getOutput() != null) {
                    // The tapped member ID becomes the upload key that the download task passes to
                    // uploadPassbook.
                    String savedKey = memberIds.get(index);

                    // With one member, the full request is sent unchanged. With several, the loop
                    // keeps the first body whose value contains the tapped ID as a substring. If
                    // no body matches, nothing is sent and no sheet appears.
                    if (memberIds.size() > 1) {
                        // Build a request that carries only the body of the selected member
                        EPFORequestDataModel requestData = new EPFORequestDataModel();
                        EPFORequestDataModel.Body body = null;
                        for (EPFORequestDataModel.Body bodies : requestModel.getBody()) {
                            if (bodies.getValue().contains(memberIds.get(index))) {
                                body = bodies;
                                break;
                            }
                        }

                        if (body != null) {
                            List<EPFORequestDataModel.Body> bodies = new ArrayList<>();
                            bodies.add(body);
                            requestData.setBody(bodies);
                            // Only the URL, media type, header, method and next type are copied
                            // from the shared model into the single-body request; the shared model
                            // itself is left untouched.
                            requestData.setAPIURL(requestModel.getAPIURL());
                            requestData.setMediaType(requestModel.getMediaType());
                            requestData.setHeader(requestModel.getHeader());
                            requestData.setMethod(requestModel.getMethod());
                            requestData.setNextType(requestModel.getNextType());

                            // The sheet shows its progress state before the request starts, so it
                            // is visible for the whole network round trip.
                            showLoadingSheet();
                            downloadPassbook(requestData, savedKey);
                        }
                    } else {
                        showLoadingSheet();
                        downloadPassbook(requestModel, savedKey);
                    }
                }

                // Each call sets a new listener on the same close icon, replacing the one from the
                // previous call.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideBottomSheet();
                    }
                });
            } else {
                // Offline path. The sheet and loading dialog are cleared first so the connection
                // dialog is the only thing on screen.
                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                    hideBottomSheet();
                    dismissLoadingDialog();


                    // Posted through AppUtils.runOnUiThread so the dialog is built on the UI
                    // thread.
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConnectionErrorDialog(contextRef.get(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            hideBottomSheet();
        }
    }

    /**
     * Runs in two steps. sendRequest uses the model's next type and an empty string, and returns a
     * follow-up model. On status 200, fetchPassbook turns that model into a ResponseBody for the
     * download task. The requestModel parameter hides the field of the same name, so the narrowed
     * single-member request is the one sent.
     */
    private void downloadPassbook(EPFORequestDataModel requestModel, String savedKey) {
        try {
            if (AppUtils.isNetworkAvailable()) {

                EpfoRequests.sendRequest(contextRef.get(), requestModel, requestModel.getNextType(), "", new EpfoRequests.DataCallback() {
                            @Override
                            public void onResult(int status, EPFORequestDataModel requestModel1, String msg) {
                                // An empty message, a single space or the literal "Error" is
                                // replaced with the generic failure text, so each error dialog
                                // below shows a readable message.
                                if (msg.isEmpty() || msg.equals(" ") || msg.equals("Error")) {
                                    msg = context.getResources().getString(R.string.msg_something_went_wrong);
                                }
                                if (status == 200) {
                                    EpfoRequests.fetchPassbook(contextRef.get(), requestModel1, new EpfoRequests.ObjectCallback() {
                                        @Override
                                        public void onResult(int status, ResponseBody res, String msg) {
                                            if (msg.isEmpty() || msg.equals(" ") || msg.equals("Error")) {
                                                msg = context.getResources().getString(R.string.msg_something_went_wrong);
                                            }
                                            if (status == 200) {
                                                try {
                                                    // The body is handed to an AsyncTask so the file is
                                                    // written off the main thread. The task uses the
                                                    // static sheet views, so this adapter's sheet
                                                    // receives the result.
                                                    new PassbookDownloadTask(contextRef.get(), memberId, res, loadingDialog, savedKey, null, bottomSheetRef).execute();
                                                } catch (Exception exception) {
                                                    if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                                                        Log.d("PassbookDetailAdapter", "onResponse: " + exception.getMessage());
                                                        hideBottomSheet();
                                                        dismissLoadingDialog();
                                                        AppUtils.showErrorDialog(contextRef.get(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                            }
                                                        });
                                                    }
                                                }
                                            } else if (status == 409) {
                                                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                                                    hideBottomSheet();
                                                    new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).setTitle("Error").setMessage(msg).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            ((Activity) contextRef.get()).finish();
                                                        }
                                                    }).create().show();
                                                }
                                            } else if (status == 408) {
                                                dismissLoadingDialog();
                                                new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).setTitle(R.string.error).setMessage(msg).setCancelable(true).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).create().show();
                                            } else {
                                                // Any other status hides the sheet and shows the
                                                // message; the user stays on the screen.
                                                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                                                    hideBottomSheet();
                                                    new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).setTitle("Error").setMessage(msg).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).create().show();
                                                }
                                            }
                                        }
                                    });
                                } else if (status == 409) {
                                    // Status 409 from the first request is handled like 409 from
                                    // the fetch: after OK the Activity finishes.
                                    if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                                        hideBottomSheet();
                                        new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).setTitle("Error").setMessage(msg).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                ((Activity) contextRef.get()).finish();
                                            }
                                        }).create().show();
                                    }
                                } else {
                                    if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                                        hideBottomSheet();
                                        // The OK button has no listener, so the dialog is closed
                                        // by AlertDialog's default button behaviour.
                                        new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).setTitle("Error").setMessage(msg).setCancelable(false).setPositiveButton(R.string.ok, null).create().show();
                                    }
                                }
                            }
                        });
            } else {
                // Offline at this point: only the loading dialog is dismissed, so a sheet that is
                // already showing stays open behind the connection dialog.
                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                    dismissLoadingDialog();
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConnectionErrorDialog(contextRef.get(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception exception) {
            // Any exception thrown while starting the request ends with the failed-to-get-passbook
            // message, and pressing OK finishes the Activity.
            if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                Log.d("PassbookDetailList", "onResponse: " + exception.getMessage());
                hideBottomSheet();
                new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).setTitle("Error").setMessage(contextRef.get().getResources().getString(R.string.failed_to_get_passbook)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) contextRef.get()).finish();
                    }
                }).create().show();
            }
        }
    }


    /**
     * Called from the reward prompt's button. It closes the prompt and then acts on
     * AdManager.rewardStatus. "Success" and "Fail" process the selected member at once.
     * "Requested" waits first and checks again. Any other value does nothing. A null status makes
     * equals throw, and the outer catch clears the dialogs.
     */
    private void retryAfterAd() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both branches make the same call, so with status "Success" the member is processed
            // whether or not a rewarded ad is loaded.
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd != null) {
                    processMember(selectedIndex);
                } else {
                    processMember(selectedIndex);
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {
                processMember(selectedIndex);
                // The member is still processed when the reward failed; only the capped counter
                // changes.
                if (retryCount < 4) {
                    retryCount++;
                }
            } else if (AdManager.rewardStatus.equals("Requested")) {
                try {
                    if (processingDialog != null && !processingDialog.isShowing()) {
                        processingDialog.show();
                    }
                    // Check the reward state again after a short wait
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // After the delay the Activity may be gone, so the context is checked
                            // again before any UI work.
                            if (contextRef != null && contextRef.get() != null) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!((Activity) contextRef.get()).isFinishing()) {
                                            dismissProcessingDialog();

                                            // The status is read again. Every branch, including a
                                            // status still at "Requested", ends in processMember,
                                            // so the member is processed after the wait whatever
                                            // the outcome.
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                if (AdManager.rewardedAd != null) {
                                                    if (AdManager.rewardedAd != null) {
                                                        processMember(selectedIndex);
                                                    }
                                                } else {
                                                    processMember(selectedIndex);
                                                }
                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                processMember(selectedIndex);
                                                if (retryCount < 4) {
                                                    retryCount++;
                                                }
                                            } else {
                                                processMember(selectedIndex);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                } catch (Exception e) {
                    dismissProcessingDialog();
                    dismissDialog();
                    Log.d("onRewardedVideoAd", "showAds2: ");
                }
            }
        } catch (Exception e) {
            dismissProcessingDialog();
            dismissDialog();
            Log.d("onRewardedVideoAd", "showAds2: ");

        }
    }

    /**
     * Shows the reward prompt only if it exists, is not already showing and the Activity is still
     * alive.
     */
    private void showDialog() {
        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Puts the sheet into its loading state by hiding the content row and showing the progress bar
     * and title; showContent later swaps these back. The sheet is shown only if it is not already
     * visible, so repeated taps do not stack it.
     */
    private static void showLoadingSheet() {
        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            if (contentLayoutRef != null) {
                contentLayoutRef.get().setVisibility(View.GONE);
            }
            if (progressBarRef != null && !progressBarRef.get().isShown()) {
                progressBarRef.get().setVisibility(View.VISIBLE);
            }

            if (titleRef != null) {
                titleRef.get().setVisibility(View.VISIBLE);
            }

            if (bottomSheetRef != null && bottomSheetRef.get() != null && !bottomSheetRef.get().isShowing()) {
                bottomSheetRef.get().show();
            }
        }
    }

    /**
     * Builds a new reward prompt on each call and stores it in dialog, replacing any earlier one.
     * Its main button runs retryAfterAd, and the cancel area only closes it, leaving selectedIndex
     * unchanged.
     */
    private void showRewardAdDialog() {
        LayoutInflater inflater = ((Activity) contextRef.get()).getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.popup_rewared_video, null);

        AppCompatTextView tvMessage = dialogView.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        MaterialButton btnSave = dialogView.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout llCancel = dialogView.findViewById(R.id.llPassbookDetailsBannerAdsCancel);

        tvMessage.setText(contextRef.get().getResources().getString(R.string.reward_video_warning));

        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(contextRef.get());
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        dialog = alertDialog.create();
        if (dialog != null) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryAfterAd();
                }
            });
            llCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            showDialog();
        }

    }

    @Override
    public void onBindViewHolder(PassbookViewHolder holder, int position) {
        // Binds only the member ID text; the row's click listener is replaced on every bind.
        holder.memberIdText.setText(memberIds.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The position is read when the row is tapped, not when it was bound, so the
                    // tap follows row moves. During a removal it can be RecyclerView.NO_POSITION
                    // (-1); memberIds.get then throws inside processMember, where it is caught.
                    selectedIndex = holder.getAdapterPosition();
                    if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                        // A tap does anything only while AdManager holds a rewarded ad and the
                        // status is "Success", "Fail" or "Requested". Each of these goes straight
                        // to processMember; otherwise the tap does nothing.
                        if (AdManager.rewardedAd != null) {
                            if (AdManager.rewardStatus.equals("Success")) {
                                processMember(selectedIndex);
                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                processMember(selectedIndex);
                                if (retryCount < 4) {
                                    retryCount++;
                                }
                            } else if (AdManager.rewardStatus.equals("Requested")) {
                                processMember(selectedIndex);
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any failure in the click path clears every dialog and the sheet so no
                    // loading state is left on screen.
                    Log.d("PassbookList", "onClick: " + exception.getMessage());
                    hideBottomSheet();
                    dismissLoadingDialog();
                    dismissDialog();
                    dismissProcessingDialog();
                }
            }
        });
    }

    @Override
    public PassbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent but not attached, as RecyclerView requires.
        View v = inflater.inflate(R.layout.inflater_passbook_detail, parent, false);
        return new PassbookViewHolder(v);
    }

    /**
     * When the ad was fully watched and a row was tapped, that member is processed. Otherwise the
     * reward prompt is shown again on the UI thread.
     */
    @Override
    public void onAdDismissed(boolean fullyWatched, AdResult item) {
        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            if (fullyWatched) {
                if (selectedIndex != -1) {
                    processMember(selectedIndex);
                }
            } else {
                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRewardAdDialog();
                        }
                    });
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // One row per member ID; memberIds must not be null when the list is laid out.
        return memberIds.size();
    }

    /**
     * Static nested task that writes the fetched passbook to a PDF file and then updates the
     * shared sheet. It keeps its own weak context and sheet reference, but it reaches the progress
     * bar, title, content row and savedKeys through the outer class's static fields. The file is
     * written in doInBackground; the UI work happens in onPostExecute on the main thread.
     */
    public static class PassbookDownloadTask extends AsyncTask<Void, Void, File> {

        ResponseBody responseBody;
        WeakReference<Context> contextRef;
        String memberId, savedKey = "";
        WeakReference<BottomSheetDialog> bottomSheetRef;

        /**
         * Stores the context weakly, along with the member ID, response body, upload key and sheet
         * reference used in the later steps.
         */
        public PassbookDownloadTask(Context context, String memberId, ResponseBody body, ProgressDialog progressDialog, String savedKey, androidx.appcompat.app.AlertDialog dialog, WeakReference<BottomSheetDialog> passbookPreviewSheet) {
            this.contextRef = new WeakReference<>(context);
            this.memberId = memberId;
            this.responseBody = body;
            this.savedKey = savedKey;
            this.bottomSheetRef = passbookPreviewSheet;
        }

        /**
         * Sends the saved file to PassbookApi.savePassbook2 with its MIME type from FileUtils. A
         * 200 reply records the key in savedKeys. Other codes, failures and exceptions are only
         * logged, so the key stays unrecorded.
         */
        private void uploadPassbook(final String savedKey, File path) {
            try {
                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                    String imageName = FileUtils.getMimeType(path.toString());

                    PassbookApi.savePassbook2(contextRef.get(), memberId, savedKey, imageName, path, new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 200) {
                                Log.d("callSavePassbookAPI", "onSuccess: ");
                                savedKeys.add(savedKey);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Log.d("callSavePassbookAPI", "onFailure: " + t.getMessage());
                        }
                    });

                }
            } catch (Exception exception) {
                Log.d("callSavePassbookAPI", exception.getMessage());
            }
        }

        /**
         * Reverses showLoadingSheet: the progress bar and title are hidden and the content row is
         * shown, ready to be tapped.
         */
        private void showContent() {
            if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                if (progressBarRef != null && progressBarRef.get().isShown()) {
                    progressBarRef.get().setVisibility(View.GONE);
                }
                if (titleRef != null) {
                    titleRef.get().setVisibility(View.GONE);
                }

                if (contentLayoutRef != null) {
                    contentLayoutRef.get().setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Takes a string resource ID and shows it as a short toast only while the Activity is
         * alive.
         */
        private void showToast(int text) {
            if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                if (contextRef.get().getResources() != null) {
                    Toast.makeText(contextRef.get(), contextRef.get().getResources().getString(text), Toast.LENGTH_SHORT).show();
                }
            }
        }


        /**
         * On SDK level R and above the folder is in the public Downloads directory; below that it
         * is at the external storage root. In both cases the path is the app name followed by
         * Passbook. The file is named memberId_<current millis>.pdf, so each download creates a
         * new file rather than overwriting an old one.
         */
        @Override
        protected File doInBackground(Void... params) {
            try {
                File downloadedFile, path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/");
                    downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/" + memberId + "_" + System.currentTimeMillis() + ".pdf");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/");
                    downloadedFile = new File(Environment.getExternalStorageDirectory() + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/" + memberId + "_" + System.currentTimeMillis() + ".pdf");
                }

                // The whole folder chain is created on first use so the file can be created inside
                // it.
                if (!path.exists()) {
                    path.mkdirs();
                }

                if (!downloadedFile.exists()) {
                    downloadedFile.createNewFile();
                }

                // A failure while copying is logged, the partial file is deleted and null is
                // returned below.
                try (FileOutputStream fileOutputStream = new FileOutputStream(downloadedFile)) {
                    // The body is copied in 1024-byte chunks until read returns -1. Only read1
                    // bytes are written each time because the last chunk can be short; for
                    // example, 2500 bytes are written as 1024, 1024 and 452.
                    InputStream inputStream = responseBody.byteStream();

                    byte[] fileReader = new byte[1024];

                    int read1;
                    while ((read1 = inputStream.read(fileReader)) != -1) {
                        fileOutputStream.write(fileReader, 0, read1);
                    }

                    fileOutputStream.close();
                    return downloadedFile;
                } catch (Exception exception) {
                    Log.d("PassbookList", "doInBackground: " + exception.getMessage());
                    downloadedFile.delete();
                    downloadedFile = null;
                } finally {
                    // The response body is closed on both the success and failure paths, releasing
                    // its connection.
                    responseBody.close();
                }

                // Reached only after the inner catch, so the value here is null.
                return downloadedFile;
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        /**
         * A null result leaves the sheet in its loading state; it then closes only through the
         * close icon.
         */
        @Override
        protected void onPostExecute(final File result) {
            try {
                super.onPostExecute(result);

                if (result != null) {


                    // Another app can open the file only through a content URI issued by
                    // FileProvider, not through a plain file path.
                    Uri parse = FileProvider.getUriForFile(contextRef.get(), "com.dornelin.pfbalancecheck.provider", result);

                    // The upload is skipped only if this key already had a successful upload.
                    if (savedKeys != null && !savedKeys.contains(savedKey)) {
                        uploadPassbook(savedKey, result);
                    }

                    showContent();

                    // Tapping the content row closes the sheet and then opens the PDF in an
                    // external viewer.
                    contentLayoutRef.get().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (parse != null) {
                                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                                    if (bottomSheetRef != null && bottomSheetRef.get() != null && bottomSheetRef.get().isShowing()) {
                                        bottomSheetRef.get().dismiss();
                                    }
                                }

                                if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                                    try {
                                        // The grant flags let the viewing app read the content URI
                                        // without broader storage permission.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(parse);
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        ((Activity) contextRef.get()).startActivityForResult(intent, 9007);
                                        // After launching the viewer, the Activity's result is set
                                        // to OK when the file is larger than 15000 bytes and to
                                        // CANCELED otherwise; its caller receives this when it
                                        // finishes.
                                        if (result.length() > 15000) {
                                            ((Activity) contextRef.get()).setResult(Activity.RESULT_OK);
                                        } else {
                                            ((Activity) contextRef.get()).setResult(Activity.RESULT_CANCELED);
                                        }
                                    } catch (ActivityNotFoundException exception) {
                                        // No app can show the PDF; the toast says the file is
                                        // still saved in the passbook folder.
                                        hideBottomSheet();
                                        showToast(R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
                                        exception.printStackTrace();
                                    } catch (Exception e) {
                                        hideBottomSheet();
                                        showToast(R.string.there_is_some_issue_while_opening_your_passbook);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }

            } catch (ActivityNotFoundException exception) {
                // These catches cover failures while preparing the result, such as
                // FileProvider.getUriForFile rejecting a path outside its configured roots; the
                // sheet is hidden and a toast explains the problem.
                hideBottomSheet();
                showToast(R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
                exception.printStackTrace();
            } catch (Exception e) {
                hideBottomSheet();
                showToast(R.string.there_is_some_issue_while_opening_your_passbook);
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the member ID text and PDF icon views of one row, looked up once when the holder is
     * created.
     */
    class PassbookViewHolder extends RecyclerView.ViewHolder {
        private TextView memberIdText;
        private ImageView pdfIcon;
        private View itemView;

        public PassbookViewHolder(View v) {
            super(v);
            itemView = v;
            memberIdText = itemView.findViewById(R.id.tvPassbookItemMemberId);
            pdfIcon = itemView.findViewById(R.id.ivPassbookItemViewPDF);
        }
    }
}
