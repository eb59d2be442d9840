/*
 * Lists new fund offers, fetched once when the screen is created and shown in a RecyclerView, with
 * an empty-data image when none come back. The request runs without a progress dialog, and a
 * network failure closes the screen after its error dialog. The support menu follows the same
 * route as the goal screen: partner contact when Session.brokerDetail is set, otherwise a login or
 * support-chat gate under request code 2003.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.NfoAdapter;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.NFOResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NFOActivity extends BaseActivity {
    /**
     * Read only by the support-chat flow; assigned in onCreate before the offers request starts.
     */
    public SharedPreferences prefs;
    /**
     * The last 200 response body; the adapter is built on this same list.
     */
    public List<NFOResponseModel> nfoList;
    public NfoAdapter nfoAdapter;
    public RecyclerView nfoRecycler;
    public AppCompatImageView noDataImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews finds the list and the empty image.
        super.setContentView(LayoutRes.activity_nfo);
        bindViews();
        setTitle(getString(StringRes.new_fund_offer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        // Called only from onCreate, so the offers are fetched once per activity instance and not
        // again on resume.
        SchemeApi.getNewFundOffers(this, new Callback<List<NFOResponseModel>>() {
            @Override
            public void onResponse(Call<List<NFOResponseModel>> call, Response<List<NFOResponseModel>> response) {
                if (response.code() == 200){
                    nfoList = response.body();
                    // A non-null empty list still gets an adapter but keeps the empty image
                    // visible; only a null body skips the adapter.
                    if (nfoList!= null){
                        if (nfoList.size() > 0){
                            noDataImage.setVisibility(View.GONE);
                        } else {
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                        nfoAdapter = new NfoAdapter(NFOActivity.this,nfoList);
                        nfoRecycler.setLayoutManager(new LinearLayoutManager(NFOActivity.this));
                        nfoRecycler.setAdapter(nfoAdapter);
                    } else {
                        noDataImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any status other than 200 keeps the screen open with the empty image and a
                    // server error dialog.
                    noDataImage.setVisibility(View.VISIBLE);
                    DialogUtils.showServerErrorDialog(NFOActivity.this, response.errorBody(), dialog -> dialog.dismiss());
                }
            }
            @Override
            public void onFailure(Call<List<NFOResponseModel>> call, Throwable t) {
                // Unlike a server error, a connection failure ends the screen once the dialog is
                // dismissed.
                DialogUtils.showConnectionErrorDialog(NFOActivity.this, dialog -> {
                    dialog.dismiss();
                    finish();
                });
            }
        });
    }

    public final void bindViews(){
        noDataImage = (AppCompatImageView) findViewById(IdRes.ivNFONoData);
        nfoRecycler = (RecyclerView) findViewById(IdRes.rvNFOList);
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
            if (Session.brokerDetail!= null){
                startActivity(new Intent(this,PartnerContactDetailActivity.class));
            } else {
                ensureLoggedIn();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistered users get a non-skippable login under 2003, and registered users go straight to
     * the support chat.
     */
    public final void ensureLoggedIn(){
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
    // Request code 2003: login before opening the support chat
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 2003 is handled; a cancelled login leaves the offers screen as it
        // was.
        if (requestCode == 2003){
            if (resultCode == RESULT_OK){
                try {
                    // The user profile is refreshed before Session.brokerDetail is checked,
                    // choosing the mobile or the other fetch by IsFromMobile.
                    if (prefs.getBoolean("IsFromMobile", false)) {
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                if(Session.brokerDetail!= null){
                                    startActivity(new Intent(NFOActivity.this,PartnerContactDetailActivity.class));
                                } else {
                                    // With no broker after login, ensureLoggedIn now finds a
                                    // registered user and opens the support chat.
                                    ensureLoggedIn();
                                }
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                if(Session.brokerDetail!= null){
                                    startActivity(new Intent(NFOActivity.this,PartnerContactDetailActivity.class));
                                } else {
                                    ensureLoggedIn();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
