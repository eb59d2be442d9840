package com.ralvivo.mf.session;

import com.ralvivo.mf.models.UserProfileModel;

/** What the mutual-fund screens keep for the running app: the chosen profile's partner. */
public final class Session {

    /** The partner of the MF profile picked at sign-in or in the drawer; null when there is none. */
    public static UserProfileModel.BrokerDetail brokerDetail;

    /** Set once the home has asked for the device's lock screen in this run. */
    public static boolean keyguardChecked;

    private Session() {
    }
}
