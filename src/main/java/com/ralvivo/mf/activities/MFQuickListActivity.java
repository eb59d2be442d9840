/*
 * Shows the mutual fund schemes of one quick category whose id arrives in the "QuickCategoryId"
 * extra. onCreate covers the screen with a progress dialog and asks SchemeApi for the category. A
 * 200 reply with a non-empty scheme list fills the recycler, sets the title and rebuilds the
 * options menu so the info item can appear. The chat-support item, ensureUserRegistered and
 * onActivityResult form a loop tied by request code 2003: unregistered users go to login, and
 * after a successful login the profile is loaded and support opened if Session.brokerDetail is
 * then set.
 */
package com.ralvivo.mf.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.AnimRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.SchemeListAdapter;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.SchemeApi;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.QuickCategoryResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MFQuickListActivity extends BaseActivity {

    /**
     * Raw id taken from the launch intent; it is null when the extra is absent and is passed to
     * the API as it is.
     */
    public String categoryId;
    /**
     * Stays null until a 200 reply arrives, and both onCreateOptionsMenu and the info item read
     * it, so any code that runs before the reply must expect null.
     */
    public QuickCategoryResponseModel quickCategory;
    public List<MFSchemeListModel> schemeList;

    public RecyclerView quickListRecycler;
    /**
     * Non-cancelable dialog shown for the length of the category request; onDestroy also dismisses
     * it.
     */
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;

    public final void bindViews() {
        quickListRecycler = findViewById(IdRes.rvMFQuickList);
    }

    /**
     * Shows message in a dialog that only the OK button can close, because setCancelable(false)
     * disables back and outside taps.
     */
    public final void showInfoDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(StringRes.lbl_info))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(StringRes.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // show() on the builder builds and displays the dialog itself.
        alertDialog.show();
    }

    /**
     * Routes the user toward support chat. A missing "Prefs_isUserRegistered" flag counts as
     * false, so a fresh install goes to LoginActivity with skipping disabled, and the login result
     * comes back to onActivityResult under request code 2003. Registered users go straight to
     * LoginHelper.openSupportChat. Any exception, for example prefs still null, is only printed.
     */
    public final void ensureUserRegistered() {
        try {
            boolean isRegistered = prefs.getBoolean("Prefs_isUserRegistered", false);
            if (!isRegistered) {
                // Unregistered users go through the login flow first
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started by ensureUserRegistered is handled; other request codes and a
        // cancelled login do nothing.
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                try {
                    // "IsFromMobile" picks which KeyboardUtils loader fetches the profile; both
                    // callbacks then react the same way.
                    boolean isFromMobile = prefs.getBoolean("IsFromMobile", false);
                    if (isFromMobile) {
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profileModel) {
                                // A broker detail in Session opens the partner contact screen.
                                // Otherwise ensureUserRegistered runs again, which opens chat if
                                // the registered flag is now true or starts another login if it is
                                // still false.
                                if (Session.brokerDetail != null) {
                                    startActivity(new Intent(MFQuickListActivity.this, PartnerContactDetailActivity.class));
                                } else {
                                    ensureUserRegistered();
                                }
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profileModel) {
                                if (Session.brokerDetail != null) {
                                    startActivity(new Intent(MFQuickListActivity.this, PartnerContactDetailActivity.class));
                                } else {
                                    ensureUserRegistered();
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_mf_quick_list);

        bindViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be set before any menu handling, because ensureUserRegistered and onActivityResult
        // read prefs without a null check.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        categoryId = getIntent().getStringExtra("QuickCategoryId");

        AnalyticsLogger.logScreenView(this, "MFQuickListAct");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);
        // Shown before the request so the screen stays blocked until the reply or the failure
        // callback dismisses it.
        progressDialog.show();
        SchemeApi.fetchQuickCategory(this, categoryId, new Callback<QuickCategoryResponseModel>() {
            @Override
            public void onResponse(Call<QuickCategoryResponseModel> call, Response<QuickCategoryResponseModel> response) {
                // Dismissed before the try, so every reply path removes the dialog, including one
                // that throws.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                try {
                    // Only an exact 200 counts as success; any other code goes to the server error
                    // dialog.
                    if (response.code() == 200) {
                        // A null body throws at getMFList and is caught below, which leaves the
                        // screen empty with no dialog.
                        quickCategory = response.body();
                        schemeList = quickCategory.getMFList();

                        // A null or empty list leaves the default title, an empty recycler and the
                        // info item hidden.
                        if (schemeList != null && schemeList.size() > 0) {
                            // The title and the analytics label join title and subtitle with " -
                            // ", so "Equity" and "Large Cap" give "Equity - Large Cap".
                            setTitle(quickCategory.getTitle() + " - " + quickCategory.getSubTitle());
                            AnalyticsLogger.logEvent(MFQuickListActivity.this, "Quick_List", quickCategory.getTitle() + " - " + quickCategory.getSubTitle());

                            SchemeListAdapter adapter = new SchemeListAdapter(MFQuickListActivity.this, schemeList);
                            quickListRecycler.setLayoutManager(new LinearLayoutManager(MFQuickListActivity.this));
                            // Set before setAdapter so the first layout of the rows is animated.
                            quickListRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(MFQuickListActivity.this, AnimRes.layout_animation_slide_from_bottom));
                            quickListRecycler.setAdapter(adapter);

                            // Makes onCreateOptionsMenu run again now that quickCategory is set,
                            // so the info item's visibility follows the loaded info text.
                            invalidateOptionsMenu();
                        }
                    } else {
			            // The dialog's action finishes the screen, since there is nothing to show
			            // without the category.
			            DialogUtils.showServerErrorDialog(MFQuickListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<QuickCategoryResponseModel> call, Throwable t) {
		        // Unlike a server error, a connection failure only dismisses the dialog and leaves
		        // the screen open and empty.
		        DialogUtils.showConnectionErrorDialog(MFQuickListActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_quick_list, menu);

        MenuItem item = menu.findItem(IdRes.action_quick_info);

        // Before the reply quickCategory is null, so getInfo throws and the catch hides the item;
        // a loaded category with null or empty info hides it as well.
        try {
            if (TextUtils.isEmpty(quickCategory.getInfo())) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        } catch (Exception ex) {
            item.setVisible(false);
            ex.printStackTrace();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the progress dialog's window from outliving the activity when it
        // is destroyed in the middle of a request.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.action_quick_info) {
            // The item is visible only when quickCategory holds non-empty info, so quickCategory
            // is set whenever this runs.
            showInfoDialog(quickCategory.getInfo());
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            // With a broker detail present the partner contact screen opens directly; otherwise
            // the registration check chooses between login and chat.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(MFQuickListActivity.this, PartnerContactDetailActivity.class));
            } else {
                ensureUserRegistered();
            }
        }

        // Every branch falls through to the superclass, so its return value is what the framework
        // gets, even for items handled here.
        return super.onOptionsItemSelected(item);
    }
}
