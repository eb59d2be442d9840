package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.ProfileResponseModel;

import retrofit2.Callback;

/** The app's user on the MF backend: added, or updated, at sign-in. */
public class UserApi {

    public static void addUser(Context context, AddUserRequestModel user, Callback<ProfileResponseModel> callback) {
        ApiClient.getApi().addOrUpdateUserProfileV2(user).enqueue(callback);
    }
}
