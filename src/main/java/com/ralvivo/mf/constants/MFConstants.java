package com.ralvivo.mf.constants;

/** The mutual-fund module's settings that the backend hands the app, and its profile types. */
public class MFConstants {
    /** The key the YouTube player starts with; empty until the backend's settings give one. */
    public static String YOUTUBE_API_KEY = "";

    /** The certificate the backend's settings give, for its secure calls. */
    public static String certificate = "";

    /** The signed-in user's token from the backend (also read as userToken). */
    public static String token = "";

    /** The kinds of MF profile the backend knows, as it names them. */
    public static final String PROFILE_TYPE_INDIVIDUAL = "Individual";
    public static final String PROFILE_TYPE_HUF = "HUF";
    public static final String PROFILE_TYPE_COMPANY = "Company";
    public static final String PROFILE_TYPE_FIRM = "Firm";
    /** A PF member's profile, made after the PAN check: an individual's. */
    public static final String PROFILE_TYPE_PF = PROFILE_TYPE_INDIVIDUAL;

    /** How an order invests: monthly as a SIP (the buy screen starts a SIP for the first), or once. */
    public static final String[] INVESTMENT_MODES = {"SIP", "Lumpsum"};

    /** The referral message, with the user's referral link in place of %s. */
    public static final String REFERRAL_INVITATION_TEXT = "I invest in mutual funds with this app. Join me with my link: %s";

    /** How a bank mandate is given: online through the bank (e-NACH), or on signed paper. */
    public static final class MandateType {
        public static final String ENACHMANDATE = "ENACHMANDATE";
        public static final String PHYSICAL = "PHYSICAL";
    }
}
