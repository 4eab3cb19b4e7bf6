/*
 * Keeps each setting in a private static field behind static accessors. The strings start empty
 * and the ints start at 0 until set, and no setter checks its value. appType and databasePath can
 * only be set, not read back, here. rewriteUrl reads the system property on every call, so setting
 * or clearing it takes effect for the next request.
 */
package com.norvalia.data;

/**
 * The app's settings: its name, icon, version and key (which also names its folders, its
 * database and its preferences), and the base URL of the server.
 *
 * The system property {@code app.server} (for instance {@code http://127.0.0.1:8080}) points
 * every server call at another address: AppController rewrites the scheme, host and port of
 * each request to it and keeps the path. Unset, the URLs stay as the code gives them.
 */
public class AppConfig {
    private static String appName = "";
    private static int appIcon;
    private static String appVersion = "";
    private static String appKey = "";
    private static int appType;
    private static String databasePath = "";
    private static String baseUrl = "";

    /** The URL a request really goes to: under app.server, its scheme, host and port are replaced. */
    public static String rewriteUrl(String url) {
        String server = System.getProperty("app.server");
        // An empty property counts as unset, so clearing it restores the original URLs.
        if (server == null || server.isEmpty()) return url;
        int hostStart = url.indexOf("://");
        // The path begins at the first slash after "://"; without that marker the search is
        // skipped and pathStart stays -1.
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public static String getAppName() { return appName; }
    public static void setAppName(String appName) { AppConfig.appName = appName; }
    public static int getAppIcon() { return appIcon; }
    public static void setAppIcon(int appIcon) { AppConfig.appIcon = appIcon; }
    public static String getAppVersion() { return appVersion; }
    public static void setAppVersion(String appVersion) { AppConfig.appVersion = appVersion; }
    public static String getAppKey() { return appKey; }
    public static void setAppKey(String appKey) { AppConfig.appKey = appKey; }
    public static void setAppType(int appType) { AppConfig.appType = appType; }
    public static void setDatabasePath(String databasePath) { AppConfig.databasePath = databasePath; }
    /**
     * Fixed at 1 with no setter, so a schema change means changing this return value.
     */
    public static int getDatabaseVersion() { return 1; }
    public static String getBaseUrl() { return baseUrl; }
    public static void setBaseUrl(String baseUrl) { AppConfig.baseUrl = baseUrl; }
}
