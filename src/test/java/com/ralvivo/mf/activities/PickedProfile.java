package com.ralvivo.mf.activities;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** An MF profile the backend stand-in keeps, picked in the app by a signed-in user. */
final class PickedProfile {
    private PickedProfile() {}

    static JsonObject pick(BackendServer backend, String json) {
        JsonObject profile = JsonParser.parseString(json).getAsJsonObject();
        backend.mfProfiles().put(profile.get("Id").getAsString(), profile);
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_mfProfileId", profile.get("Id").getAsString()).putBoolean("Prefs_isUserRegistered", true).commit();
        return profile;
    }
}
