/*
 * Shows the SIPs that belong to the stored mutual fund profile and lets the user link a chosen
 * subset of them to one goal. onCreate binds the views, builds the shared progress dialog and
 * reads the goal id from the intent, then calls fetchExistingSips, which fills the list and
 * enables the link button only when at least one SIP comes back. onClick requires a non-empty
 * selection from the adapter, asks for confirmation, then posts the goal id with the selected SIP
 * ids; a 200 reply shows the body as a toast and closes the screen. The support menu item opens
 * partner contact details when the session has broker details, and otherwise goes through
 * registration, login and profile loading before checking again.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.SipAdapter;
import com.ralvivo.mf.api.GoalApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.MFGoalLinkExistingSIPsRequestModel;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MFGoalExistingSIPListActivity extends BaseActivity implements View.OnClickListener {
    public AppCompatImageView ivMFGoalExistingSIPNoItems;
    public AppCompatButton btnMFGoalExistingSIPLinkSIP;
    public RecyclerView recMFGoalExistingSIPList;
    /**
     * Holds the body of the last successful fetch; the adapter is built over this same list.
     */
    public List<OrderListModel.SIPs> sips;
    /**
     * One dialog instance is shared by the fetch and link calls, so it must be created in onCreate
     * before fetchExistingSips shows it.
     */
    public ProgressDialog progressDialog;
    public SipAdapter sipAdapter;
    /**
     * The "Prefs_MutualFund" store, read for the profile id, the registration flag and the
     * IsFromMobile flag.
     */
    public SharedPreferences prefs;
    /**
     * If the intent carries no "GoalId" extra this stays null and is sent as is in the link
     * request.
     */
    public String goalId;
    @Override
    public void onClick(View view) {
        // initViews registers this listener only on the link button, so this is the only id the
        // method handles.
        if (view.getId()==R.id.btnMFGoalExistingSIPLinkSIP){
            // sipAdapter is created only by a 200 fetch with a non-empty list, which is the same
            // branch that enables this button.
            if (sipAdapter.getSelectedSipIds().isEmpty()){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // The warning can't be dismissed by tapping outside; OK with a null listener just
                // closes it and sends nothing.
                alertDialog.setCancelable(false);
                alertDialog.setTitle(R.string.warning);
                alertDialog.setMessage(R.string.you_have_to_select_at_least_one_sip_from_given_existing_sip_list);
                alertDialog.setPositiveButton(R.string.ok, null);
                AlertDialog helpDialog = alertDialog.create();
                helpDialog.show();
            }else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setCancelable(false);
                alertDialog.setTitle(R.string.confirm);
                alertDialog.setMessage(R.string.do_you_want_to_link_existing_sip_to_this_goal);
                alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm dialog is closed before the request is built, so only the
                        // progress dialog stays on screen during the call.
                        dialog.dismiss();
                        MFGoalLinkExistingSIPsRequestModel requestModel = new MFGoalLinkExistingSIPsRequestModel();
                        requestModel.setMFGoalId(goalId);
                        // The selection is read again here, at confirmation time, so the ids sent
                        // match what was checked when OK was tapped.
                        requestModel.setSIPIdList(sipAdapter.getSelectedSipIds());
                        progressDialog.show();
                        GoalApi.linkSips(MFGoalExistingSIPListActivity.this, requestModel, new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // The progress dialog is dismissed before any result dialog or
                                // toast, so the two never overlap.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                try {
                                    // String.valueOf turns a null body into the text "null"
                                    // instead of throwing, and finish() then returns to the
                                    // caller.
                                    if (response.code()==200){
                                        Toast.makeText(MFGoalExistingSIPListActivity.this,String.valueOf(response.body()),Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else if (response.code()==400){
                                        DialogUtils.showServerErrorDialog(MFGoalExistingSIPListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }else {
                                        DialogUtils.showServerErrorDialog(MFGoalExistingSIPListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }catch (Throwable t){
                                    t.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A network failure here leaves the screen open with the selection
                                // intact, unlike a failed fetch, which closes it.
                                DialogUtils.showConnectionErrorDialog(MFGoalExistingSIPListActivity.this, new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        });

                    }
                });
                // Cancel has a null listener, so it only closes the dialog and sends no request.
                alertDialog.setNegativeButton(R.string.cancel, null);

                AlertDialog alert1 = alertDialog.create();
                alert1.show();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks up views in this
        // content.
        super.setContentView(R.layout.activity_mf_goal_existing_siplist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.link_an_existing_sip));
        AnalyticsLogger.logScreenView(this, "MFGoalExistingSIPListAct");
        initViews();
        // prefs is assigned after initViews but before fetchExistingSips, which reads the profile
        // id from it.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        progressDialog=new ProgressDialog(MFGoalExistingSIPListActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        if (getIntent().hasExtra("GoalId")){
            goalId=getIntent().getStringExtra("GoalId");
        }
        fetchExistingSips();
    }
    /**
     * Loads the SIP list for the stored profile. Every outcome first hides the progress dialog,
     * then either shows the list or shows the empty image and disables the link button.
     */
    public final void fetchExistingSips() {
        progressDialog.show();
        // An absent profile id is sent as an empty string rather than skipping the call.
        GoalApi.fetchSips(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<List<OrderListModel.SIPs>>() {
            @Override
            public void onResponse(Call<List<OrderListModel.SIPs>> call, Response<List<OrderListModel.SIPs>> response) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try{
                    if(response.code()==200){
                        sips=response.body();
                        // A null body and an empty list both count as no items: the empty image is
                        // shown and linking stays disabled.
                        if (sips!=null&&sips.size()>0){
                            ivMFGoalExistingSIPNoItems.setVisibility(View.GONE);
                            // The layout manager and adapter are created anew on each successful
                            // load, which replaces any earlier selection.
                            recMFGoalExistingSIPList.setLayoutManager(new LinearLayoutManager(MFGoalExistingSIPListActivity.this));
                            sipAdapter=new SipAdapter(MFGoalExistingSIPListActivity.this,sips);
                            recMFGoalExistingSIPList.setAdapter(sipAdapter);
                            btnMFGoalExistingSIPLinkSIP.setEnabled(true);
                        }else {
                            ivMFGoalExistingSIPNoItems.setVisibility(View.VISIBLE);
                            btnMFGoalExistingSIPLinkSIP.setEnabled(false);
                        }
                    }else {
                        // A non-200 reply shows the empty state and then closes the screen when
                        // its error dialog is dismissed.
                        ivMFGoalExistingSIPNoItems.setVisibility(View.VISIBLE);
                        btnMFGoalExistingSIPLinkSIP.setEnabled(false);
                        DialogUtils.showServerErrorDialog(MFGoalExistingSIPListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<OrderListModel.SIPs>> call, Throwable t) {
                // The empty state is set before the dialog, so the screen stays consistent until
                // the connection error dialog closes it.
                ivMFGoalExistingSIPNoItems.setVisibility(View.VISIBLE);
                btnMFGoalExistingSIPLinkSIP.setEnabled(false);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try {
                    DialogUtils.showConnectionErrorDialog(MFGoalExistingSIPListActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }catch (Throwable t1){
                    t1.printStackTrace();
                }
            }
        });
    }
    /**
     * Looks up the three views and registers this activity as the link button's click listener; it
     * must run after setContentView.
     */
    public final void initViews() {
        ivMFGoalExistingSIPNoItems=findViewById(R.id.ivMFGoalExistingSIPNoItems);
        recMFGoalExistingSIPList=findViewById(R.id.recMFGoalExistingSIPList);
        btnMFGoalExistingSIPLinkSIP=findViewById(R.id.btnMFGoalExistingSIPLinkSIP);
        btnMFGoalExistingSIPLinkSIP.setOnClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the support menu visible in the action bar.
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is handled as Back, and the call still goes on to the superclass below.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            // Broker details in the session open the contact screen at once; without them the user
            // must first be registered and have a profile loaded.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            }
            else {
                ensureUserRegistered();
            }
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens support chat if the registration flag is set, and otherwise starts login with skipping
     * not allowed. Exceptions are only printed.
     */
    public final void ensureUserRegistered() {

        try {


            boolean       isRegistered = prefs.getBoolean("Prefs_isUserRegistered", false);
            if (!isRegistered){
                Intent            intent        = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                // Request code 2003 is the one onActivityResult checks to resume the support flow
                // after login.
                startActivityForResult(intent,2003);
            }
            else {
                LoginHelper.openSupportChat(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this login continues; a cancelled login or any other
        // request is ignored.
        if (requestCode == 2003&&resultCode==RESULT_OK){
            try {

                // The IsFromMobile flag decides which loader fills in the profile; both callbacks
                // then run the same broker check.
                if (prefs.getBoolean("IsFromMobile",false)){
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            // If broker details are still missing after loading,
                            // ensureUserRegistered runs again, so a user now flagged as registered
                            // reaches support chat instead of another login.
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MFGoalExistingSIPListActivity.this, PartnerContactDetailActivity.class));
                            }
                            else {
                                ensureUserRegistered();
                            }
                        }
                    });
                }else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            // Same check as the mobile branch, so both loaders end in the contact
                            // screen, the support chat or another login.
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MFGoalExistingSIPListActivity.this, PartnerContactDetailActivity.class));
                            }
                            else {
                                ensureUserRegistered();

                            }
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
