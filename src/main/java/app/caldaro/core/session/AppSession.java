package app.caldaro.core.session;

/**
 * The signed-in user's id for this run of the app; empty until a sign-in sets it.
 */
public class AppSession {
    public static String userId = "";
}
