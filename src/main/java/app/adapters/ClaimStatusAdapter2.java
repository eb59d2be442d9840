/*
 * Shows one row per member ID and, when a row is tapped, gets that member's claim status and opens
 * ClaimStatusDetailListActivity with it, sometimes behind a rewarded ad. A tap either reuses a
 * list cached under the row's position or runs fetchClaimDetails. That method chains two EPFO
 * requests: the raw fetch, then a model request built from the raw response, the stored cookie and
 * the UAN. Its output is parsed into ClaimStatusResponse objects and cached. The shared fields
 * responses, alertDialog and progressDialog carry state between the tap handler, the popups and
 * onAdDismissed, which AdManager calls because the constructor passes this adapter to
 * setRewardListener.
 */
package app.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.RemoteConfigHelper;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.ClaimStatusDetailListActivity;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClaimStatusAdapter2 extends RecyclerView.Adapter<ClaimStatusAdapter2.ClaimStatusHolder> implements AdManager.RewardListener {
    /**
     * Many methods cast this context to Activity (isFinishing, getLayoutInflater, finish), so
     * callers must pass an Activity here.
     */
    private Context context;
    /**
     * Each entry is one row; the entries are also matched against request body values when there
     * is more than one member.
     */
    private List<String> memberIds;
    /**
     * Template request: with one member it is sent as is; with several, a copy carrying only the
     * matching body entry is sent.
     */
    private EPFORequestDataModel requestData;
    private String uan;
    /**
     * Holds the list from the latest cache hit or successful parse, and is null before either
     * happens; the popups and onAdDismissed open the detail list from whatever it holds at that
     * moment.
     */
    List<ClaimStatusResponse> responses;
    private LayoutInflater inflater;
    /**
     * Created once in the constructor and not cancelable, so only dismissProgress closes it.
     */
    private final ProgressDialog progressDialog;
    /**
     * Replaced by each popup method, so dismissAlertDialog always acts on the dialog built most
     * recently.
     */
    AlertDialog.Builder alertBuilder;
    private AlertDialog alertDialog;
    /**
     * Keyed by the row's adapter position when its fetch completed; a hit skips both EPFO requests
     * on later taps.
     */
    private Map<Integer, List<ClaimStatusResponse>> responseCache = new HashMap<>();

    /*variable related to ad*/
    private String adChoice;
    /**
     * Passed to AdManager's show methods, while context is used for dialogs, strings and loading
     * ads.
     */
    Activity activity;



     /**
      * Builds the shared dialogs and reads adChoice once, so a later remote-config change needs a
      * new adapter to take effect.
      */
     public ClaimStatusAdapter2(Context context, List<String> memberIds, String uan, EPFORequestDataModel requestData,Activity activity) {
        this.context = context;
        this.memberIds = memberIds;
        this.requestData = requestData;
        this.uan = uan;
        inflater = LayoutInflater.from(context);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.please_wait));

        alertBuilder = new AlertDialog.Builder(context);
        alertDialog = alertBuilder.create();

        // Register this adapter as a reward listener
        AdManager.setRewardListener(this);

        /* ad work */
        this.activity = activity;
        // Both branches store the same remote string; the match against "1" only changes the log
        // text.
        if (RemoteConfigHelper.getRemoteString("whichAdWillDisplayInClaimStatusToClaimStatusDetails").matches("1")) {
            adChoice = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInClaimStatusToClaimStatusDetails");
            Log.i("TAG", "ContentValues: whichAdWillDisplay string"+adChoice);
        } else {
            adChoice = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInClaimStatusToClaimStatusDetails");
            Log.i("TAG", "ContentValues: whichAdWillDisplay"+adChoice);
        }

        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);
    }

    /**
     * Binds the member ID and attaches a tap handler that decides between the cache, a fetch and
     * an ad.
     */
    @Override
    public void onBindViewHolder(final ClaimStatusHolder holder, int position) {
        holder.memberIdText.setText(memberIds.get(position));

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before the cache, so even a row with a cached list shows the
                // connection-error dialog when offline.
                if(AppUtils.isNetworkAvailable()) {

                    // The position is read at tap time, matching the key fetchClaimDetails stored
                    // under.
                    if(responseCache.containsKey(holder.getAdapterPosition())){
                        responses = responseCache.get(holder.getAdapterPosition());

                        // load ads or open detailList
                        if(adChoice.equals("0") || AdManager.rewardStatus.equals("Fail")) {
                            openDetailList(responses);
                        } else {
                            if (adChoice.equals("1")||adChoice.equals("2")){
                                // Either slot being null starts a load of the kind chosen by
                                // adChoice; the popup below is shown whether or not a load
                                // started.
                                if (AdManager.rewardedAd == null || AdManager.rewardedInterstitialAd==null) {
                                    if (adChoice.equals("1")) {
                                        AdManager.initAndLoadRewardAd(context,context.getString(R.string.from_claim_status_to_claimDetail));
                                    } else if (adChoice.equals("2")) {
                                        AdManager.initAndLoadRewardInterstitialAd(context,context.getString(R.string.from_claim_status_to_claimDetail));

                                    }
                                }
                                showAdDownloadPopup();
                            }
                        }
                    } else {
                        // Without template output the tap has no effect: no progress, no request.
                        if(requestData!=null && requestData.getOutput()!=null) {
                            // With several members, the body sent must be narrowed to the tapped
                            // member's entry.
                            if(memberIds.size() > 1) {
                                EPFORequestDataModel requestDataModel = new EPFORequestDataModel();
                                EPFORequestDataModel.Body body = null;

                                // The first body whose value contains the member ID as a substring
                                // wins; if none matches, body stays null and nothing is sent.
                                for (EPFORequestDataModel.Body requestBody : requestData.getBody()) {
                                    if (requestBody.getValue().contains(memberIds.get(holder.getAdapterPosition()))) {
                                        body = requestBody;
                                        break;
                                    }
                                }

                                if(body!=null) {
                                    List<EPFORequestDataModel.Body> requestBodyList = new ArrayList<>();
                                    requestBodyList.add(body);

                                    // Only these six fields are copied into the narrowed request;
                                    // the template's output is not.
                                    requestDataModel.setBody(requestBodyList);
                                    requestDataModel.setAPIURL(requestData.getAPIURL());
                                    requestDataModel.setMediaType(requestData.getMediaType());
                                    requestDataModel.setHeader(requestData.getHeader());
                                    requestDataModel.setMethod(requestData.getMethod());
                                    requestDataModel.setNextType(requestData.getNextType());

                                    showProgress();
                                    fetchClaimDetails(holder, requestDataModel);
                                }
                            } else {

                                // With a single member, the whole template request is sent
                                // unchanged.
                                showProgress();
                                fetchClaimDetails(holder, requestData);
                            }
                        }
                    }

                } else {

                    // The row click runs on the UI thread with the hosting Activity; a finishing
                    // Activity gets no dialog.
                    if (context == null || ((Activity) context).isFinishing())
                        return;

                    dismissProgress();

                    // The connection dialog is posted through AppUtils.runOnUiThread, as in the
                    // matching branch of fetchClaimDetails.
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConnectionErrorDialog(context,
                                    new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });

                }
            }
        });
    }

    /**
     * Starts an ad load first so it can run during the two requests. It then sends the first
     * request and, on 200, the second, whose output is parsed into the cached list. Each non-200
     * code maps to a dialog. The progress dialog must already be showing; each result path
     * dismisses it.
     */
    private void fetchClaimDetails(ClaimStatusHolder holder, EPFORequestDataModel requestData){
        try{
            if (AdManager.rewardedAd == null || AdManager.rewardedInterstitialAd == null) {
                if (adChoice.equals("1")) {
                    AdManager.initAndLoadRewardAd(context, context.getString(R.string.from_claim_status_to_claimDetail));
                } else if (adChoice.equals("2")) {
                    AdManager.initAndLoadRewardInterstitialAd(context, context.getString(R.string.from_claim_status_to_claimDetail));
                }
            }

            if(AppUtils.isNetworkAvailable()) {
                // Read here but used only in the first callback, to send the cookie stored under
                // "Prefs_epfoCookie", or an empty string when none is stored.
                SharedPreferences prefs = context.
                        getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
                EpfoRequests.fetchResponseFromEpfo(context, requestData, new EpfoRequests.StringCallback() {
                    @Override
                    public void onResult(int code, String response, String message) {
                        // Empty, single-space or "Error" messages are replaced with the generic
                        // text before any branch, so every dialog below shows readable wording.
                        if (message.isEmpty() || message.equals(" ") || message.equals("Error")) {
                            message = context.getResources().getString(R.string.msg_something_went_wrong);
                        }

                        // On 200 the raw response is wrapped with the cookie and UAN as key/value
                        // pairs and sent as a second request.
                        if (code == 200) {
                            List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairDataList = new ArrayList<>();
                            keyValuePairDataList.add(new KeyValuePairRequestModel.KeyValuePairModel("Response", response));
                            keyValuePairDataList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));
                            keyValuePairDataList.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));

                            KeyValuePairRequestModel requestModel = new KeyValuePairRequestModel(keyValuePairDataList);

                            EpfoRequests.requestModelData(context, requestModel, new EpfoRequests.DataCallback() {
                                @Override
                                public void onResult(int code, EPFORequestDataModel response, String message) {
                                    if (message.isEmpty() || message.equals(" ") || message.equals("Error")) {
                                        message = context.getResources().getString(R.string.msg_something_went_wrong);
                                    }

                                    // Progress closes before any branch, so the success path and
                                    // every error dialog appear without it.
                                    dismissProgress();

                                    if (code == 200) {

                                        // A fresh ad of the chosen kind is requested once the data
                                        // has arrived.
                                        if (adChoice.equals("1")) {
                                            AdManager.initAndLoadRewardAd(context,context.getString(R.string.from_claim_status_to_claimDetail));
                                        } else if (adChoice.equals("2")) {
                                            AdManager.initAndLoadRewardInterstitialAd(context,context.getString(R.string.from_claim_status_to_claimDetail));

                                        }

                                        if (response != null) {
                                            Gson gsonObj = new Gson();

                                            // The output is serialised to JSON and parsed back as
                                            // a ClaimStatusResponse array, turning whatever object
                                            // getOutput holds into typed items; a null or empty
                                            // result opens nothing and caches nothing.
                                            ClaimStatusResponse[] responseArray = gsonObj.fromJson(new Gson().toJson(response.getOutput()), ClaimStatusResponse[].class);

                                            if (responseArray != null && responseArray.length > 0) {

                                                responses = new ArrayList<>(Arrays.asList(responseArray));

                                                // cache the responses for the corresponding holder
                                                responseCache.put(holder.getAdapterPosition(), responses);

                                                // load ads or open detailList
                                                if(adChoice.equals("0") || AdManager.rewardStatus.equals("Fail")) {
                                                    openDetailList(responses);
                                                } else {
                                                    if (adChoice.equals("1")||adChoice.equals("2")) {
                                                        if (AdManager.rewardedAd == null || AdManager.rewardedInterstitialAd==null) {
                                                            // (don't open detailList here)
                                                            showAdDownloadPopup();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (code == 409) {
                                        if (context == null || ((Activity) context).isFinishing())
                                            return;

                                        dismissProgress();

                                        new AlertDialog.Builder(context).setTitle("Error")
                                                .setMessage(Html.fromHtml(message)).setCancelable(false)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        ((Activity) context).finish();
                                                    }
                                                }).create().show();
                                    } else if (code == 400) {
                                        if (context == null || ((Activity) context).isFinishing()) {
                                            return;
                                        }

                                        dismissProgress();

                                        new AlertDialog.Builder(context).setTitle("Error")
                                                .setMessage(Html.fromHtml(message)).setCancelable(false)
                                                .setPositiveButton(R.string.ok, null)
                                                .create().show();
                                    } else if (code == 408) {
                                        dismissProgress();

                                        new AlertDialog.Builder(context).setTitle(R.string.error)
                                                .setMessage(Html.fromHtml(message))
                                                .setCancelable(true)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create().show();
                                    } else {
                                        if (context == null || ((Activity) context).isFinishing())
                                            return;

                                        dismissProgress();

                                        new AlertDialog.Builder(context).setTitle(R.string.error)
                                                .setMessage(Html.fromHtml(context.getResources().getString(R.string.network_request_time_out))).setCancelable(false)
                                                .setPositiveButton(R.string.ok, null)
                                                .create().show();
                                    }
                                }
                            });
                        } else if (code == 409) {
                            if (context == null || ((Activity) context).isFinishing())
                                return;

                            dismissProgress();

                            new AlertDialog.Builder(context).setTitle("Error")
                                    .setMessage(Html.fromHtml(message)).setCancelable(false)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((Activity) context).finish();
                                        }
                                    }).create().show();
                        } else if (code == 400) {
                            if (context == null || ((Activity) context).isFinishing()) {
                                return;
                            }

                            dismissProgress();

                            new AlertDialog.Builder(context).setTitle("Error")
                                    .setMessage(Html.fromHtml(message)).setCancelable(false)
                                    .setPositiveButton(R.string.ok, null)
                                    .create().show();
                        } else if (code == 408) {
                            dismissProgress();

                            new AlertDialog.Builder(context).setTitle(R.string.error)
                                    .setMessage(Html.fromHtml(message))
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        } else {
                            if (context == null || ((Activity) context).isFinishing())
                                return;

                            dismissProgress();

                            new AlertDialog.Builder(context).setTitle(R.string.error)
                                    .setMessage(Html.fromHtml(context.getResources().getString(R.string.network_request_time_out))).setCancelable(false)
                                    .setPositiveButton(R.string.ok, null)
                                    .create().show();
                        }
                    }
                });
            } else {
                if (context == null || ((Activity) context).isFinishing())
                    return;

                dismissProgress();

                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showConnectionErrorDialog(context,
                                new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            }

        } catch(Exception ex) {
            if (context == null || ((Activity) context).isFinishing())
                return;

            dismissProgress();

            new AlertDialog.Builder(context).setTitle("Error")
                    .setMessage(context.getResources().getString(R.string.failed_to_get_your_claim_status_please_try_after_some_time)).setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((Activity) context).finish();
                        }
                    }).create().show();
        }
    }

    /**
     * Sends the UAN and the list as a Serializable extra; this works because the list is an
     * ArrayList, and its ClaimStatusResponse items must also be serializable.
     */
    private void openDetailList(List<ClaimStatusResponse> responses){
        Intent detailListIntent = new Intent(context, ClaimStatusDetailListActivity.class);
        detailListIntent.putExtra("UAN", uan);
        detailListIntent.putExtra("ClaimStatusResponseList", (java.io.Serializable) responses);
        context.startActivity(detailListIntent);
    }

    /**
     * Shown after an ad closes without a reward. Yes waits 5000 ms, loading an ad if a slot is
     * empty, then shows the chosen ad if either slot is filled, or just hides the progress.
     */
    private void showRewardedAdPopup() {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_rewared_video, null);

        TextView msgTxt = view.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        Button yesBtn = (MaterialButton) view.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout noBtn = (LinearLayout) view.findViewById(R.id.llPassbookDetailsBannerAdsCancel);

        msgTxt.setText(context.getResources().getString(R.string.reward_video_warning));

        // A new builder each time replaces the field, so dismissAlertDialog reaches this dialog.
        alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        alertBuilder.setView(view);
        alertDialog = alertBuilder.create();
        // A freshly created dialog is never showing yet, so this always shows it.
        if (!alertDialog.isShowing())
            alertDialog.show();

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                dismissAlertDialog();

                try {

                    // The click arrives on the main thread, so this Handler posts the delayed
                    // check back to that thread; the 5000 ms give the load time to finish.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AdManager.rewardedAd == null || AdManager.rewardedInterstitialAd==null) {
                                if (adChoice.equals("1")) {
                                    AdManager.initAndLoadRewardAd(context,context.getString(R.string.from_claim_status_to_claimDetail));
                                } else if (adChoice.equals("2")) {
                                    AdManager.initAndLoadRewardInterstitialAd(context,context.getString(R.string.from_claim_status_to_claimDetail));

                                }
                            }
                            if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd!=null) {
                                if (adChoice.equals("1")) {
                                    AdManager.showRewardAd(activity);
                                } else if (adChoice.equals("2")) {
                                    AdManager.showRewardInterstitialAd(activity);

                                }
                            } else {
                                dismissProgress();
                            }
                        }
                    }, 5000);
                } catch (Exception e) {
                    dismissAlertDialog();
                    dismissProgress();
                    Log.d("onRewardedVideoAd", "showAds2: ");
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        });
    }

    /**
     * Asks the user to watch an ad before the detail list opens. If neither ad slot is filled, Yes
     * waits 5000 ms and then opens the list directly if still none loaded, or shows the ad.
     * Otherwise it shows the chosen ad at once.
     */
    private void showAdDownloadPopup(){
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.popup_rewared_video,null);
        TextView msgTxt = (AppCompatTextView)view.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        Button yesBtn = (MaterialButton)view.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout noBtn = (LinearLayout)view.findViewById(R.id.llPassbookDetailsBannerAdsCancel);
        msgTxt.setText(context.getResources().getString(R.string.view_add_and_download));
        alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        alertBuilder.setView(view);
        alertDialog = alertBuilder.create();
        if(!alertDialog.isShowing())
            alertDialog.show();

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
                dismissProgress();

                // Uses && where other checks use ||: waiting happens only when both slots are
                // empty. Example: rewardedAd loaded and the interstitial null goes straight to the
                // else branch.
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd==null) {
                    showProgress();
                    dismissAlertDialog();

                    try {

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd==null) {
                                    // If no ad arrived within the wait, the list opens without
                                    // one, so the user is not left stuck.
                                    openDetailList(responses);
                                } else {
                                    if (adChoice.equals("1")) {
                                        AdManager.showRewardAd(activity);
                                    } else if (adChoice.equals("2")) {
                                        AdManager.showRewardInterstitialAd(activity);
                                    }
                                }

                            }
                        }, 5000);
                    } catch (Exception ex) {
                        dismissAlertDialog();
                        dismissProgress();
                        Log.d("onRewardedVideoAd", "showAds2: ");
                    }

                } else {
                    if (adChoice.equals("1")){
                        AdManager.showRewardAd(activity);
                    } else if (adChoice.equals("2")) {
                        AdManager.showRewardInterstitialAd(activity);
                    }
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        });
    }

    /*implementing  reward ad listnr */
    @Override
    public void onAdDismissed(boolean status, AdResult result) {
        // Called through AdManager after an ad closes. It first requests the next ad of the chosen
        // kind. When the reward was earned (status true) it opens the cached list if non-empty;
        // otherwise it offers the rewarded popup again.
        dismissProgress();
        if (adChoice.equals("1")) {
            AdManager.initAndLoadRewardAd(context,context.getString(R.string.from_claim_status_to_claimDetail));
        } else if (adChoice.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(context,context.getString(R.string.from_claim_status_to_claimDetail));

        }
        Log.i("TAG", "iOnCloseAdResponse: "+status);
        if(status) {
            dismissProgress();
            // An empty list opens no screen, even after a reward.
            if (responses.size()>0){
                openDetailList(responses);
            }
        }else {
            showRewardedAdPopup();
        }
    }

    //for showing progress and dismiss
    private void showProgress() {
        // Showing a dialog on a finishing Activity is skipped; a progress dialog already showing
        // is left as is.
        if (context == null || ((Activity) context).isFinishing())
            return;

        if (progressDialog == null)
            return;

        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Same guards as showProgress, so calls from callbacks that arrive after the screen closes do
     * nothing.
     */
    private void dismissProgress() {
        if (context == null || ((Activity) context).isFinishing())
            return;

        if (progressDialog == null)
            return;

        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the most recently created popup is dismissed, because each popup replaces this field.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Inflates one claim row without attaching it to parent; RecyclerView attaches it later.
     */
    @Override
    public ClaimStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.inflater_claim_status_details, parent, false);
        ClaimStatusHolder holder = new ClaimStatusHolder(row);
        return holder;
    }

    @Override
    public int getItemCount() {
        // One row per member ID, matching the index used in onBindViewHolder.
        return memberIds.size();
    }

    /**
     * Caches the row view, which takes the tap listener, and its member-ID text.
     */
    class ClaimStatusHolder extends RecyclerView.ViewHolder {
        private View row;
        private TextView memberIdText;

        public ClaimStatusHolder(View row) {
            super(row);
            this.row = row;
            this.memberIdText = (TextView) row.findViewById(R.id.tvClaimStausItemMemberId);
        }
    }
}
