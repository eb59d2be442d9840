/*
 * Holds one notification delivery record built in code through its constructor, which sets all
 * eight fields from its arguments in order. For Gson each field maps to its annotated key. There
 * is no no-arg constructor, and under Gson's default settings a null argument leaves its key out
 * of serialized output.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class NotificationDeliveryModel {


    public NotificationDeliveryModel(String profileId, String mfProfileId, String playerId, String notificationId, String title, String body, String rawPayload, String packageName) {
        this.profileId = profileId;
        this.mfProfileId = mfProfileId;
        this.playerId = playerId;
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.rawPayload = rawPayload;
        this.packageName = packageName;
    }

    @SerializedName("ProfileId")
    public String profileId;

    @SerializedName("MFProfileId")
    public String mfProfileId;

    @SerializedName("PlayerId")
    public String playerId;

    @SerializedName("NotificationId")
    public String notificationId;

    @SerializedName("Title")
    public String title;

    @SerializedName("Body")
    public String body;

    @SerializedName("RawPayload")
    public String rawPayload;

    @SerializedName("PackageName")
    public String packageName;


}
