/*
 * Lists one card per member passbook with employee, employer and pension balances, and puts a
 * rewarded ad in front of opening a passbook. A tap fills the shared intent field, then a confirm
 * dialog leads to downloadPassbook. That method checks the network and, from the static AdManager
 * fields rewardedAd, rewardedInterstitialAd and rewardStatus, either shows an ad, waits five
 * seconds for one, or opens the passbook at once. As AdManager's reward listener, onAdDismissed
 * loads the next ad, then opens the passbook after a reward or else warns and retries through
 * handleDownloadStatus. Every launch starts the stored intent with request code 9007.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import dialogs.AlertDialogHelper;
import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.RemoteConfigHelper;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.PassbookDetailDataListActivity;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;
import com.dornelin.pfbalancecheck.models.PassbookDetailDataModel;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PassbookDetailsAdapter extends RecyclerView.Adapter<PassbookDetailsAdapter.PassbookViewHolder> implements AdManager.RewardListener {
    private Context context;
    private LayoutInflater inflater;
    private String uan;
    /**
     * adType holds the remote config choice: "1" selects a rewarded ad and "2" a rewarded
     * interstitial. Any other value loads and shows neither.
     */
    private String adType,lastUpdatedDate="";
    private EPFORequestDataModel requestModel;
    /**
     * Built by the most recent row click and read by launchPassbookDetailActivity, so it must be
     * set before any download path runs.
     */
    private Intent intent;
    private ArrayList<PassbookDetailDataModel> passbooks;
    private List<String> memberIds;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    /**
     * context must be an Activity, since every dialog and launch path casts it.
     */
    public PassbookDetailsAdapter(Context context,
                                  ArrayList<PassbookDetailDataModel> list,
                                  List<String> memberIds,
                                  EPFORequestDataModel requestModel,
                                  String UAN,String lastUpdatedDatel) {
        this.passbooks = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestModel = requestModel;
        this.uan = UAN;
        this.memberIds = memberIds;
        this.lastUpdatedDate = lastUpdatedDatel;
        // Registering here sends ad-dismissal callbacks to this adapter's onAdDismissed.
        AdManager.setRewardListener(this);
        adType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInPassbookDownload");
        // An ad is preloaded at construction so that one may be ready by the time a row is tapped.
        if (adType.equals("1")){
            AdManager.initAndLoadRewardAd(context, context.getString(R.string.at_download_time));
        }else if(adType.equals("2")){
            AdManager.initAndLoadRewardInterstitialAd(context, context.getString(R.string.at_download_time));
        }
    }

    /**
     * Both dismiss helpers do nothing while the activity is finishing or when the dialog is absent
     * or hidden, so error paths can call them freely.
     */
    private void dismissAlertDialog(){
        if (!((Activity)context).isFinishing()) {
            if (alertDialog != null  && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }
    }

    private void dismissProgressDialog(){
        if (!((Activity)context).isFinishing()) {
            if (progressDialog != null  && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    private void handleDownloadStatus(){
        try {
            // A fresh ad of the configured type is requested first, because this method runs after
            // an ad closed without a reward.
            if (adType.equals("1")){
                AdManager.initAndLoadRewardAd(context, context.getString(R.string.at_download_time));
            }else if (adType.equals("2")){
                AdManager.initAndLoadRewardInterstitialAd(context, context.getString(R.string.at_download_time));
            }
            dismissAlertDialog();

            // On Success with no ad object of either kind loaded, the passbook opens straight
            // away. Otherwise the ad of the configured type is shown again.
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd==null){
                    launchPassbookDetailActivity();
                }else if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                    launchPassbookDetailActivity();
                }else{
                    if (adType.equals("1")){
                        AdManager.showRewardAd((Activity)context);
                    }else if (adType.equals("2")){
                        AdManager.showRewardInterstitialAd((Activity)context);
                    }
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {
                // A failed ad load does not block the user: the passbook opens without an ad.
                launchPassbookDetailActivity();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // While the ad is still loading, a non-cancelable progress dialog is shown and the
                // state is checked again after 5000 ms. Any status other than Success, Fail or
                // Requested leaves the method without action.
                showProgressDialog();
                try {
                    // The no-argument Handler posts to the looper of the calling thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!((Activity)context).isFinishing()) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The activity is checked again because it may have
                                        // finished during the five-second wait.
                                        if (!((Activity)context).isFinishing()) {
                                            dismissProgressDialog();
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                                                    launchPassbookDetailActivity();
                                                }else{
                                                    if (!((Activity)context).isFinishing()) {
                                                        if (adType.equals("1")){
                                                            AdManager.showRewardAd((Activity)context);
                                                        }else if (adType.equals("2")){
                                                            AdManager.showRewardInterstitialAd((Activity)context);
                                                        }
                                                    }
                                                }
                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                launchPassbookDetailActivity();
                                            } else {
                                                // If the ad is still not settled after the wait, the
                                                // configured ad is shown anyway.
                                                if (adType.equals("1")){
                                                    AdManager.showRewardAd((Activity)context);
                                                }else if (adType.equals("2")){
                                                    AdManager.showRewardInterstitialAd((Activity)context);
                                                }
                                            }
                                        }
                                    }});
                            }
                        }
                    }, 5000);
                } catch (Exception ignored) {
                    dismissAlertDialog();
                    dismissProgressDialog();
                }
            }

        }catch (Exception ignored){
            dismissAlertDialog();
            dismissProgressDialog();
        }
    }

    /**
     * Each call creates a new dialog and stores it in the field. Because the dialog cannot be
     * cancelled, the user cannot back out of the wait, and only the dismiss helper closes it.
     */
    private void showProgressDialog() {
        if (!((Activity)context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Precondition: a row click has already filled intent. The hosting activity receives the
     * result in onActivityResult under request code 9007.
     */
    private void launchPassbookDetailActivity(){
        if (!((Activity)context).isFinishing()) {
            ((Activity)context).startActivityForResult(intent, 9007);
        }
    }

    @Override
    public int getItemCount() {
        return passbooks.size();
    }

    @Override
    public void onBindViewHolder(PassbookViewHolder holder, int position) {
        // A null entry, or one without a member id, binds placeholders: member id 0, an empty year
        // and 0.0 for all three amounts. This way a recycled row never keeps values from an
        // earlier row.
        if (passbooks.get(position) !=null && passbooks.get(position).getMemberId() != null) {
            holder.memberIdView.setText(passbooks.get(position).getMemberId());
            holder.yearView.setText(passbooks.get(position).getClosingBalanceDate());
            // MessageFormat places the AppUtils-formatted amount after the rupee sign and a space.
            holder.employeeBalanceView.setText(MessageFormat.format("\u20B9 {0}", AppUtils.formatAmount(passbooks.get(position).getEmployeeBalance())));
            holder.employerBalanceView.setText(MessageFormat.format("\u20B9 {0}", AppUtils.formatAmount(passbooks.get(position).getEmployerBalance())));
            holder.pensionView.setText(MessageFormat.format("\u20B9 {0}", AppUtils.formatAmount(passbooks.get(position).getPension())));
        }else{
            holder.memberIdView.setText(String.valueOf(0));
            holder.yearView.setText("");
            holder.employeeBalanceView.setText(MessageFormat.format("\u20B9 {0}", AppUtils.formatAmount(0.0)));
            holder.employerBalanceView.setText(MessageFormat.format("\u20B9 {0}", AppUtils.formatAmount(0.0)));
            holder.pensionView.setText(MessageFormat.format("\u20B9 {0}", AppUtils.formatAmount(0.0)));
        }
        // The card and its details link run the same steps: build the intent for the clicked row,
        // then ask for confirmation before the ad and download flow.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    intent = new Intent(context, PassbookDetailDataListActivity.class);
                    // getAdapterPosition is read at click time. If the row is being removed it
                    // yields -1, the list lookup throws, and the catch below only logs. The detail
                    // list must be Serializable, or the cast fails in the same way.
                    intent.putExtra("detailsDataList", (Serializable) passbooks.get(holder.getAdapterPosition()).getPassbookDetailDatalist());
                    intent.putExtra("passbookId",passbooks.get(holder.getAdapterPosition()).getMemberId());
                    intent.putExtra("memberIdList",(Serializable) memberIds);
                    intent.putExtra("UAN", uan);
                    intent.putExtra("selectedPosition", holder.getAdapterPosition());
                    // For remote data, the request model is copied so the shared one stays as it
                    // is. The copy keeps the current API URL as its passbook URL and targets this
                    // row's download URL instead. For local data, only the last-updated date is
                    // sent.
                    if(!Global.showLocalDataInPassbook) {
                        EPFORequestDataModel epfoRequestDataModel = requestModel.copy();
                        epfoRequestDataModel.setGetPassbookUrl(requestModel.getAPIURL());
                        epfoRequestDataModel.setAPIURL(passbooks.get(holder.getAdapterPosition()).getDownloadURL());
                        intent.putExtra("epfoRequestDataModel", epfoRequestDataModel);
                    }else {
                        intent.putExtra("lastUpdatedDateString", lastUpdatedDate);
                    }
                    // The intent is only built here. It is launched later by downloadPassbook,
                    // handleDownloadStatus or onAdDismissed.
                    showAdThenDownload();
                } catch (Exception e) {
                    Log.d("PassbookDetailsAdapter", "onClick: " + e.getMessage());
                }
            }
        });
        holder.viewDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    intent = new Intent(context, PassbookDetailDataListActivity.class);
                    intent.putExtra("detailsDataList", (Serializable) passbooks.get(holder.getAdapterPosition()).getPassbookDetailDatalist());
                    intent.putExtra("passbookId",passbooks.get(holder.getAdapterPosition()).getMemberId());
                    intent.putExtra("memberIdList",(Serializable) memberIds);
                    intent.putExtra("UAN", uan);
                    intent.putExtra("selectedPosition", holder.getAdapterPosition());
                    if(!Global.showLocalDataInPassbook) {
                        EPFORequestDataModel epfoRequestDataModel = requestModel.copy();
                        epfoRequestDataModel.setGetPassbookUrl(requestModel.getAPIURL());
                        epfoRequestDataModel.setAPIURL(passbooks.get(holder.getAdapterPosition()).getDownloadURL());
                        intent.putExtra("epfoRequestDataModel", epfoRequestDataModel);
                    }else {
                        intent.putExtra("lastUpdatedDateString", lastUpdatedDate);
                    }
                    showAdThenDownload();

                } catch (Exception e) {
                    Log.d("PassbookDetailsAdapter", "onClick: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public PassbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.inflator_passbook_data_detail, parent, false);
        PassbookViewHolder holder = new PassbookViewHolder(rootView);
        return holder;
    }

    class PassbookViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView memberIdView;
        AppCompatTextView yearView;
        AppCompatTextView employeeBalanceView;
        AppCompatTextView employerBalanceView;
        AppCompatTextView pensionView;
        LinearLayout itemLayout;
        CustomTextView viewDetailsView;

        public PassbookViewHolder(View v) {
            super(v);
            // Views come from the inflated row layout. The card root and the details link each get
            // a click listener in onBindViewHolder.
            itemLayout = v.findViewById(R.id.llPasbookDetailData);
            memberIdView = v.findViewById(R.id.tvMemberIdPassbook);
            yearView = v.findViewById(R.id.tvPassbookYear);
            employeeBalanceView = v.findViewById(R.id.tvEmployeeBalancePassbook);
            employerBalanceView = v.findViewById(R.id.tvEmployerBalancePassbook);
            pensionView = v.findViewById(R.id.tvPensionPassbook);
            viewDetailsView = v.findViewById(R.id.ctvViewDetails);
        }
    }
    /**
     * When offline, a connection error dialog is shown whose only action closes it, and the
     * passbook is not opened.
     */
    public void downloadPassbook(){
        try {
            if (AppUtils.isNetworkAvailable()){
                try {
                    if (!((Activity)context).isFinishing()) {
                        dismissAlertDialog();
                        // No ad is loaded yet, so the method waits five seconds behind a progress
                        // dialog. Then it opens the passbook if no ad arrived, or shows the
                        // configured ad if one did.
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            showProgressDialog();
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            launchPassbookDetailActivity();
                                        } else {
                                            if (adType.equals("1")) {
                                                AdManager.showRewardAd((Activity) context);
                                            } else if (adType.equals("2")) {
                                                AdManager.showRewardInterstitialAd((Activity) context);
                                            }
                                        }
                                    }
                                }, 5000);
                            } catch (Exception ignored) {
                                dismissAlertDialog();
                                dismissProgressDialog();
                            }
                        } else {
                            // With an ad already loaded, Success or Fail opens the passbook
                            // without showing the ad. Only Requested shows the ad, and any other
                            // status does nothing.
                            if (AdManager.rewardStatus.equals("Success")) {
                                launchPassbookDetailActivity();
                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                launchPassbookDetailActivity();
                            } else if (AdManager.rewardStatus.equals("Requested")) {
                                if (adType.equals("1")) {
                                    AdManager.showRewardAd((Activity) context);
                                } else if (adType.equals("2")) {
                                    AdManager.showRewardInterstitialAd((Activity) context);
                                }
                            }

                        }
                    }
                }catch (Exception ignored){
                    dismissAlertDialog();
                }
            }else {
                if (!((Activity)context).isFinishing()) {
                    dismissAlertDialog();
                    DialogUtils.showConnectionErrorDialog(context, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();

                        }
                    });
                }
            }
        }catch (Exception ignored){
            dismissAlertDialog();
        }
    }

    /**
     * Called from onAdDismissed when no reward was earned. Confirming retries through
     * handleDownloadStatus, and cancelling drops the download.
     */
    public void showRewardVideoWarning() {
        AlertDialogHelper.showConfirmDialog(context,null, ((Activity)context).
                getString(R.string.reward_video_warning),
                new AlertDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        handleDownloadStatus();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Title and message are passed as null, leaving the dialog text to AlertDialogHelper.
     * Confirming starts downloadPassbook, and cancelling does nothing.
     */
    public void showAdThenDownload() {
        AlertDialogHelper.showConfirmDialog(context,null
                , null,
                new AlertDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        downloadPassbook();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The next ad is loaded before acting so a later download has one ready. A reward opens the
     * stored intent; otherwise the user is warned and can retry.
     */
    @Override
    public void onAdDismissed(boolean rewardEarned, AdResult adResult) {
        if (!((Activity)context).isFinishing()) {
            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(context, context.getString(R.string.at_download_time));
            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(context, context.getString(R.string.at_download_time));
            }

            if (rewardEarned)
                launchPassbookDetailActivity();
            else
                showRewardVideoWarning();
        }
    }

}
