package com.dornelin.pfbalancecheck.api;

/**
 * The one place that decides where the app's servers are. Each address the code names is used as
 * it is, unless the system property "pf.server" (for example http://127.0.0.1:8808) names another
 * server: then the scheme, host and port are that server's and the path stays.
 */
public final class ServerSettings {
    private ServerSettings() {
    }

    public static String url(String address) {
        String server = System.getProperty("pf.server", "");
        if (server.isEmpty()) {
            return address;
        }
        int hostStart = address.indexOf("://") + 3;
        int pathStart = address.indexOf('/', hostStart);
        String path = pathStart < 0 ? "" : address.substring(pathStart);
        return server.replaceAll("/+$", "") + path;
    }
}
