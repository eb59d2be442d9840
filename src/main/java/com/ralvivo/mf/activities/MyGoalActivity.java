/*
 * Shows the signed-in user's mutual-fund goals and gates access on login and on having a stored
 * profile id. onCreate binds the views, builds a non-cancellable progress dialog and calls
 * ensureProfileSetup, which starts login (1004), asks the user to create a profile (1007) or calls
 * loadGoals. onActivityResult picks the flow back up after those screens and rechecks, so the gate
 * can run several times before goals appear. State is shared through the "Prefs_MutualFund"
 * preferences (Prefs_isUserRegistered, Prefs_mfProfileId, IsFromMobile) and Session.brokerDetail,
 * which chooses where the support menu item leads.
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
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.GoalAdapter;
import com.ralvivo.mf.api.GoalApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener of the add-goal button, so onClick must check the view
 * id.
 */
public class MyGoalActivity extends BaseActivity implements View.OnClickListener{

    public RecyclerView goalRecycler;
    public ImageView noItemsImage;
    public CoordinatorLayout coordinatorLayout;
    public FloatingActionButton addGoalButton;
    /**
     * Assigned in onCreate before ensureProfileSetup, and read again in onResume and
     * onActivityResult, so it must never be used before onCreate runs.
     */
    public SharedPreferences prefs;
    /**
     * Shown at the start of every loadGoals call and dismissed by whichever callback answers
     * first; onDestroy also dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the body of the last 200 response and is replaced on each load; the adapter is built
     * on this same list.
     */
    public List<GoalDetailModel> goals;
    /**
     * The create-profile prompt, kept in a field so the profile-type callback can show it again.
     * The lambdas in loadGoals take their own parameter named dialog, which hides this field
     * inside them.
     */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById returns null for views
        // that are not yet inflated.
        super.setContentView(LayoutRes.activity_mygoal);
        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(StringRes.my_goal_));
        AnalyticsLogger.logScreenView(this,"MyGoalAct");
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        // Stops the back key from closing the spinner while the goals request is running.
        progressDialog.setCancelable(false);
        ensureProfileSetup();
    }

    public final void bindViews() {
        noItemsImage = (ImageView) findViewById(IdRes.ivGoalNoItems);
        goalRecycler = (RecyclerView) findViewById(IdRes.recMyGoal);
        addGoalButton = (FloatingActionButton) findViewById(IdRes.fabAddGoal);
        addGoalButton.setOnClickListener(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(IdRes.clMyGoal);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == IdRes.menu_chat_support) {
            // A known broker opens the partner contact screen directly; otherwise ensureLoggedIn
            // either starts login or opens the support chat.
            if(Session.brokerDetail!= null){
                startActivity(new Intent(this,PartnerContactDetailActivity.class));
            } else {
                ensureLoggedIn();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the goals for the stored profile id, or an empty string if none is stored, and
     * fills the list, empty image and error dialogs from the asynchronous result.
     */
    public final void loadGoals(){
        progressDialog.show();
        GoalApi.getGoals(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<List<GoalDetailModel>>() {
            @Override
            public void onResponse(Call<List<GoalDetailModel>> call, Response<List<GoalDetailModel>> response) {
                // The spinner is closed before the body is parsed, so an exception below cannot
                // leave it on screen.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try {
                    if (response.code() == 200) {
                        goals = response.body();
                        // A null body and an empty list are treated the same, as "no goals".
                        if(goals!=null && goals.size() > 0) {
                            noItemsImage.setVisibility(View.GONE);
                            // The layout manager and a new adapter are set on every successful
                            // load, so a reload on resume replaces the whole list.
                            goalRecycler.setLayoutManager(new LinearLayoutManager(MyGoalActivity.this));
                            goalRecycler.setAdapter(new GoalAdapter(MyGoalActivity.this,goals));
                            // Hide the add button while scrolling, show it again once scrolling stops
                            goalRecycler.clearOnScrollListeners();
                            goalRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    // && binds tighter than ||, so this reads dy > 0 || (dy < 0 &&
                                    // shown): scrolling down by 5 always hides the button, and
                                    // scrolling up by 5 hides it only while it is shown.
                                    if (dy > 0 || dy<0 && addGoalButton.isShown()){
                                        addGoalButton.hide();
                                    }
                                }

                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE)
                                    {
                                        addGoalButton.show();
                                    }
                                    super.onScrollStateChanged(recyclerView, newState);
                                };
                            });

                            } else {
                                // Clears any list left from an earlier load before the empty image
                                // is shown.
                                goalRecycler.setAdapter(null);
                                noItemsImage.setVisibility(View.VISIBLE);
                            }

                            } else {

                                // Any status other than 200 shows the empty image and a server
                                // error dialog built from the error body; the screen stays open.
                                noItemsImage.setVisibility(View.VISIBLE);
                                DialogUtils.showServerErrorDialog(MyGoalActivity.this, response.errorBody(), dialog -> dialog.dismiss());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<GoalDetailModel>> call, Throwable t) {
                        // On a network failure the screen stays open with the empty image and a
                        // connection error dialog.
                        noItemsImage.setVisibility(View.VISIBLE);

                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        try {
                            DialogUtils.showConnectionErrorDialog(MyGoalActivity.this, dialog -> dialog.dismiss());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }

                });
    }



    /**
     * Runs the access gate in order: registration first, then the profile id, and only then
     * loadGoals. Each branch ends in another screen, a prompt or a load.
     */
    public final void ensureProfileSetup(){
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)){
                Intent loginIntent = new Intent(this, LoginActivity.class);
                // Login may not be skipped; a non-OK result for 1004 finishes this screen in
                // onActivityResult.
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 1004);
            } else {
                if (prefs.getString("Prefs_mfProfileId", "").isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(StringRes.profile);
                    builder.setMessage(StringRes.create_mf_profile);
                    builder.setCancelable(false);
                    // The buttons get null listeners here and real ones in onShow, because
                    // getButton only returns them once the dialog is shown. Listeners set that way
                    // replace the default click that closes the dialog.
                    builder.setNegativeButton(getString(StringRes.cancel), null);
                    builder.setPositiveButton(getString(StringRes.create_profile), null);
                    dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel closes the whole screen, since goals cannot be listed
                                    // without a profile.
                                    finish();
                                }
                            });
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    KeyboardUtils.selectProfileType(MyGoalActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String mobile) {
                                            // A non-null value is passed on as "ProfileType" to
                                            // profile creation under request 1007; null means
                                            // nothing was chosen, so the prompt comes back.
                                            if (mobile != null) {
                                                Intent createIntent = new Intent(MyGoalActivity.this,CreateProfileMobileNoActivity.class);
                                                createIntent.putExtra("ProfileType", mobile);
                                                startActivityForResult(createIntent, 1007);
                                            } else {
                                                dialog.show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                    dialog.show();
                } else {
                    loadGoals();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate for the support chat: unregistered users go to a non-skippable login under 2003, and
     * registered users go straight to the chat.
     */
    public final void ensureLoggedIn() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Request codes: 1004 login before goals, 2003 login before support chat, 1007 profile creation
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1004 and 2003 both refresh the user profile after a successful login, by mobile or by
        // the other fetch depending on IsFromMobile. 1004 then loads and re-gates, and 2003
        // retries the support route.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1004){
                if (resultCode == RESULT_OK){
                    if (prefs.getBoolean("IsFromMobile", false)) {
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                loadGoals();
                                ensureProfileSetup();
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                loadGoals();
                                ensureProfileSetup();
                            }
                        });
                    }
                } else {
                    // A cancelled login for the goal screen closes it, because nothing here works
                    // without registration.
                    finish();
                }
            } else if (requestCode == 2003){
                if (resultCode == RESULT_OK){
                    if (prefs.getBoolean("IsFromMobile", false)) {
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                if(Session.brokerDetail!= null){
                                    startActivity(new Intent(MyGoalActivity.this,PartnerContactDetailActivity.class));
                                } else {
                                    // If no broker was found after login, ensureLoggedIn now sees
                                    // a registered user and opens the support chat.
                                    ensureLoggedIn();
                                }
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                if(Session.brokerDetail!= null){
                                    startActivity(new Intent(MyGoalActivity.this,PartnerContactDetailActivity.class));
                                } else {
                                    ensureLoggedIn();
                                }
                            }
                        });
                    }
                }
            } else if (requestCode == 1007) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Stores the new profile id, then reruns the gate, which now finds a
                        // non-empty id and calls loadGoals.
                        prefs.edit().putString("Prefs_mfProfileId", data.getStringExtra("MFProfileId")).apply();
                        ensureProfileSetup();
                    }
                } else {
                    // Leaving profile creation without RESULT_OK closes the screen; an OK result
                    // with null data does nothing.
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goals reload on every resume once the user is registered with a profile id, so a goal
        // added in CreateMFGoalActivity shows up on return. On first open this follows any load
        // started from onCreate.
        if (prefs.getBoolean("Prefs_isUserRegistered", false)
                && !prefs.getString("Prefs_mfProfileId", "").isEmpty()) {
            loadGoals();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens goal creation; the new goal appears through the reload in onResume.
        if (v.getId() == IdRes.fabAddGoal) {
            startActivity(new Intent(this, CreateMFGoalActivity.class));

        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the spinner before the activity goes away, so a load still running at exit
        // does not leave its window attached.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
