/*
 * Shows the account feature tiles and routes each tap to a screen, a dialog or a Flutter page.
 * Binding sets the icon and title and shows a new-tag badge for four specific titles. The click
 * handler dispatches on the item's drawable resource, not its position, so tile order can change
 * but each tile must use one of the handled drawables. Shared preferences named EPFOBalSharedPrefs
 * carry state both ways. Some taps write which profile section was chosen before opening
 * ViewProfileActivity, and the claim tap reads a stored message and a boolean to decide what
 * opens.
 */
package app.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.FlutterChannelUtil;
import app.bridge.PageLanguage;
import app.bridge.PfFlutterChannelUtil;
import app.caldaro.MixpanelTracker;
import app.caldaro.PermissionUtils;
import app.caldaro.RemoteConfigHelper;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.ActivateUANActivity;
import com.dornelin.pfbalancecheck.activities.ClaimStatusActivity;
import com.dornelin.pfbalancecheck.activities.FaqsAndFormsActivity;
import com.dornelin.pfbalancecheck.activities.KnowYourUanActivity;
import com.dornelin.pfbalancecheck.activities.PassbookWebviewActivity;
import com.dornelin.pfbalancecheck.activities.ResetPasswordActivity;
import com.dornelin.pfbalancecheck.activities.ViewProfileActivity;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFOFeatureListModel;

import java.util.ArrayList;
import java.util.Locale;

public class EpfoDashboardAdapter extends RecyclerView.Adapter<EpfoDashboardAdapter.EpfoViewHolder> {

    /**
     * Read on every bind and again inside each click listener at the bound position.
     */
    ArrayList<EPFOFeatureListModel> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the send button of the most recent SMS dialog; each SMS tap overwrites it.
     */
    private CustomTextView sendSmsButton;
    /**
     * Opened once in the constructor in private mode and shared by every click handler of this
     * adapter.
     */
    private SharedPreferences prefs;
    public EpfoDashboardAdapter(Context context, ArrayList<EPFOFeatureListModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        prefs = this.context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EpfoViewHolder holder, final int position) {
        holder.icon.setImageResource(items.get(position).getImgResources());
        holder.title.setText(items.get(position).getIconeTitle());

        // Titles are compared case-insensitively against string resources, so the badge follows
        // the labels of the current language. The final branch hides the badge explicitly because
        // recycled holders may still show it from an earlier row.
        if (items.get(position).getIconeTitle().equalsIgnoreCase(context.getResources().getString(R.string.lbl_viewprofile))){
            holder.newTagIcon.setVisibility(View.VISIBLE);
        }else if (items.get(position).getIconeTitle().equalsIgnoreCase(context.getResources().getString(R.string.activate_uan))){
            holder.newTagIcon.setVisibility(View.VISIBLE);
        }else if (items.get(position).getIconeTitle().equalsIgnoreCase(context.getResources().getString(R.string.lbl_service_history))){
            holder.newTagIcon.setVisibility(View.VISIBLE);
        }else if (items.get(position).getIconeTitle().equalsIgnoreCase(context.getResources().getString(R.string.know_your_uan))){
            holder.newTagIcon.setVisibility(View.VISIBLE);
        }else {
            holder.newTagIcon.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each case key is a drawable resource ID. An item whose image matches none of
                // them does nothing on tap, and two items with the same image behave identically.
                switch (items.get(position).getImgResources()) {
                    case R.drawable.ic_download_uan: {
                        // The screen opens only when requestPermission returns true; otherwise
                        // this tap ends here. The storage-gated tiles pass request codes 77, 7 and
                        // 777 respectively.
                        if (PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 77)) {
                            // apply() updates the in-memory preferences at once, so
                            // ViewProfileActivity sees the chosen label even though the disk write
                            // is asynchronous. The download, service history and view profile
                            // tiles all open that activity with request code 9007 and differ only
                            // in this saved label.
                            prefs.edit().putString("Press_UAN_Profile_service", context.getString(R.string.lbl_download_uan)).apply();
                            Intent intent = new Intent(context, ViewProfileActivity.class);
                            ((Activity) context).startActivityForResult(intent, 9007);
                        }


                        break;
                    }
                    case R.drawable.ic_service_history: {
                        if (PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 7)) {

                            prefs.edit().putString("Press_UAN_Profile_service", context.getString(R.string.lbl_service_history)).apply();
                            Intent intent = new Intent(context, ViewProfileActivity.class);
                            ((Activity) context).startActivityForResult(intent, 9007);
                        }
                        break;
                    }

                    case R.drawable.ic_claim_new: {
                        if (PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 777)) {

                            // A non-empty stored login message blocks the claim screen. It is
                            // shown as HTML in a dialog that can be closed only with OK, and
                            // nothing else opens.
                            String alert_message = prefs.getString("EPFOloginMessage", "");
                            if(alert_message != null && !alert_message.isEmpty()) {

                                new AlertDialog.Builder(context)
                                        .setCancelable(false)
                                        .setTitle(R.string.message)
                                        .setMessage(Html.fromHtml(alert_message))
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            } else {
                                // With no message, the boolean picks between the web view, which
                                // gets the claim status title as an extra, and
                                // ClaimStatusActivity; both use request code 9008. The web view is
                                // chosen only when true was stored, since the default is false.
                                if(prefs.getBoolean("IsShowWebViewForClaimV2", false)){
                                    Intent intent = new Intent(context, PassbookWebviewActivity.class);
                                    intent.putExtra("title", context.getString(R.string.lbl_claimstatus));
                                    ((Activity) context).startActivityForResult(intent, 9008);
                                }else{
                                    Intent intent = new Intent(context, ClaimStatusActivity.class);
                                    ((Activity) context).startActivityForResult(intent, 9008);
                                }
                            }


                        }
                        break;
                    }
                    case R.drawable.ic_active_uan: {

                        // Flag on starts the Flutter page with the current locale's language and
                        // country; flag off starts ActivateUANActivity without expecting a result.
                        if (RemoteConfigHelper.getRemoteFlag("flutterActivateUAN")) {
                            PageLanguage pageLanguage = new PageLanguage();
                            pageLanguage.setPageName("activateUanPage");
                            pageLanguage.setLang(Locale.getDefault().getLanguage());
                            pageLanguage.setLangCountryCode(Locale.getDefault().getCountry());
                            Log.w("EPFOMainActivity","onClick: "+Locale.getDefault().getLanguage());
                            PfFlutterChannelUtil.startPfModuleActivityWithParams(context, "pfParamMethod", pageLanguage);
                        }
                        else{
                            Intent intent = new Intent(context, ActivateUANActivity.class);
                            ((Activity) context).startActivity(intent);
                        }

                        break;
                    }

                    case R.drawable.ic_sms_new: {

                        // The dialog is built only while the host activity exists and is not
                        // finishing, because a dialog needs a live window to attach to.
                        if (context != null && !((Activity) context).isFinishing()) {

                            MixpanelTracker.trackActivityEvent("ClickOnSMS_EPFOMainActivity");

                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            // Inflated with no parent because the AlertDialog supplies the
                            // container through setView.
                            View dialogView = inflater.inflate(R.layout.sms_custome_dialog, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();

                            // The window background is replaced before show() so the custom
                            // drawable frames the dialog in place of the default one.
                            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
                            alertDialog.show();

                            // The button is looked up only after show(), once the dialog has
                            // installed its content view; the ID must exist in the dialog layout.
                            sendSmsButton = alertDialog.findViewById(R.id.btnSendSMS);
                            sendSmsButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // ACTION_SENDTO with an smsto URI resolves only to
                                        // messaging apps, prefilled with a fixed recipient and the
                                        // sms_body text. If none is installed the specific toast
                                        // is shown, and any other failure shows the generic one.
                                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+917738299899"));
                                        sendIntent.putExtra("sms_body", "EPFOHO UAN ENG");
                                        context.startActivity(sendIntent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(context, "No Sms Application found on your device.", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Toast.makeText(context, context.getResources().getString(R.string.something_gone_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    }

                    case R.drawable.ic_reset_password: {

                        // Starts the reset screen with request code 9007, the same code the
                        // profile tiles use, so the host's result handling cannot tell these apart
                        // by code alone.
                        Intent intent = new Intent(context, ResetPasswordActivity.class);
                        ((Activity) context).startActivityForResult(intent, 9007);

                        break;
                    }

                    case R.drawable.ic_view_profile: {
                        prefs.edit().putString("Press_UAN_Profile_service", context.getString(R.string.lbl_viewprofile)).apply();
                        Intent intent = new Intent(context, ViewProfileActivity.class);
                        ((Activity) context).startActivityForResult(intent, 9007);
                        break;
                    }
                    case R.drawable.ic_faq_new: {
                        // This tile logs the flag value and calls stopSmartLook before launching;
                        // the call runs for both the Flutter and the native branch.
                        Log.w("EPFOMainActivity","onClick: "+RemoteConfigHelper.getRemoteFlag("flutterPFFormsAndFAQs"));

                        FlutterChannelUtil.stopSmartLook();

                        if (RemoteConfigHelper.getRemoteFlag("flutterPFFormsAndFAQs") ) {
                            PageLanguage pageLanguage = new PageLanguage();
                            pageLanguage.setPageName("faqsAndFormsPage");
                            pageLanguage.setLang(Locale.getDefault().getLanguage());
                            pageLanguage.setLangCountryCode(Locale.getDefault().getCountry());
                            Log.w("EPFOMainActivity","onClick: "+Locale.getDefault().getLanguage());
                            PfFlutterChannelUtil.startPfModuleActivityWithParams(context, "pfParamMethod", pageLanguage);


                        }else{
                            // Native fallback for the FAQ tile, started with request code 9028.
                            Intent intent = new Intent(context, FaqsAndFormsActivity.class);
                            ((Activity) context).startActivityForResult(intent, 9028);

                        }
                        break;

                    }
                    case R.drawable.ic_know_your_uan:{

                        // Same flag-or-native pattern as the activate tile, here opening
                        // knowYourUanPage or KnowYourUanActivity without a result.
                        if(RemoteConfigHelper.getRemoteFlag("flutterKnowYourUAN")){
                            PageLanguage pageLanguage = new PageLanguage();
                            pageLanguage.setPageName("knowYourUanPage");
                            pageLanguage.setLang(Locale.getDefault().getLanguage());
                            pageLanguage.setLangCountryCode(Locale.getDefault().getCountry());
                            Log.w("EPFOMainActivity","onClick: "+Locale.getDefault().getLanguage());
                            PfFlutterChannelUtil.startPfModuleActivityWithParams(context, "pfParamMethod", pageLanguage);
                        }
                        else{
                            Intent intent = new Intent(context, KnowYourUanActivity.class);
                            ((Activity) context).startActivity(intent);
                        }

                        break;
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public EpfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the row layout of DashboardAdapter; this holder also expects the ivNewTagRv badge
        // view in it.
        View view = inflater.inflate(R.layout.inflater_dashboard_rv_raw, parent, false);
        return new EpfoViewHolder(view);
    }


    /**
     * Caches the icon, badge, title and clickable container of one row.
     */
    class EpfoViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, newTagIcon;
        AppCompatTextView title;
        LinearLayout container;
        View itemView;

        public EpfoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.icon = itemView.findViewById(R.id.ivDashboardRv);
            this.newTagIcon = this.itemView.findViewById(R.id.ivNewTagRv);
            this.title = this.itemView.findViewById(R.id.tvDashboardRv);
            this.container = this.itemView.findViewById(R.id.llInflaterDashboardRvRaw);
        }
    }
}
