package com.ralvivo.mf.constants;

/** The mutual-fund module's settings that the backend hands the app. */
public class MFConstants {

    /** The key the YouTube player starts with; empty until the backend's settings give one. */
    public static String YOUTUBE_API_KEY = "";
}
