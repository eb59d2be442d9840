package com.ralvivo.mf.activities;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** An MF profile the backend stand-in keeps, picked in the app by a signed-in user. */
final class PickedProfile {
    private PickedProfile() {}

    /** A complete individual profile with one bank account, its mandates' bank, and the given members, picked. */
    static JsonObject withOneBank(BackendServer backend, String id, String more) {
        return pick(backend, "{\"Id\":\"" + id + "\",\"ProfileId\":\"P-" + id + "\",\"Name\":\"Asha Rao\",\"MFProfileType\":\"Individual\","
                + "\"isCompleted\":true,\"isFATCADone\":true,\"SignatureId\":\"Signature1\",\"CancelChequeId\":\"CancelledCheque1\",\"MandateBankId\":\"" + id + "-B1\","
                + "\"Banks\":[{\"BankId\":\"" + id + "-B1\",\"BankName\":\"Deccan Gramin Bank\",\"IFSCCode\":\"DECG0000310\",\"BankAccountNumber\":\"00112233445566\"}]" + more + "}");
    }

    static JsonObject pick(BackendServer backend, String json) {
        JsonObject profile = JsonParser.parseString(json).getAsJsonObject();
        backend.mfProfiles().put(profile.get("Id").getAsString(), profile);
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_mfProfileId", profile.get("Id").getAsString()).putBoolean("Prefs_isUserRegistered", true).commit();
        return profile;
    }
}
