package com.ralvivo.mf.constants;

/** The mutual-fund module's settings that the backend hands the app, and its profile types. */
public class MFConstants {
    /** The key the YouTube player starts with; empty until the backend's settings give one. */
    public static String YOUTUBE_API_KEY = "";

    /** The signed-in user's token from the backend (also read as userToken). */
    public static String token = "";

    /** The kinds of MF profile the backend knows, as it names them. */
    public static final String PROFILE_TYPE_INDIVIDUAL = "Individual";
    public static final String PROFILE_TYPE_HUF = "HUF";
    public static final String PROFILE_TYPE_COMPANY = "Company";
    public static final String PROFILE_TYPE_FIRM = "Firm";

    /** How a bank mandate is given: online through the bank (e-NACH), or on signed paper. */
    public static final class MandateType {
        public static final String ENACHMANDATE = "ENACHMANDATE";
        public static final String PHYSICAL = "PHYSICAL";
    }
}
