package com.ralvivo.mf.models;

import c.c.d.u.c_2;

public class NotificationDeliveryModel {


    /**
     * All eight parameters are Strings, so swapping two arguments still compiles. Callers must
     * pass them in the declared order. The fields have no getters or setters.
     */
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

    @c_2("ProfileId")
    public String profileId;

    @c_2("MFProfileId")
    public String mfProfileId;

    @c_2("PlayerId")
    public String playerId;

    @c_2("NotificationId")
    public String notificationId;

    @c_2("Title")
    public String title;

    @c_2("Body")
    public String body;

    @c_2("RawPayload")
    public String rawPayload;

    @c_2("PackageName")
    public String packageName;


}
