/*
 * Holds process-wide static settings: two volatile flags, a fixed host and key string, and two
 * mutable cached strings that any caller can read or overwrite.
 */
package com.brivivel.club.android.config;

public class AppConfig {

    public static volatile boolean enabled = true;
    public static volatile boolean initialized;

    public static final int NONE = 0;

    public static final String HOST = "admin.example/";
    public static final String API_KEY = "YOUR_API_KEY";
    public static String cachedUrl;

    public static String cachedToken;



    public class AppConfigExtra {
    }

}
