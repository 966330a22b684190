/*
 * Global, mutable settings for an ad and messaging helper: domains, flags, a timeout, endpoint
 * pieces, cache and retry values, preference file names, and per-provider settings for three ad
 * networks plus AdMob. Every field is public static and non-final, so any code can read or
 * reassign it, and a change is seen process-wide. This class only holds literal defaults; nothing
 * here validates or combines the values.
 */
package com.evvono.gidbee.helper;

import java.util.HashMap;

public class AdConfig {
    public static String primaryDomain = "primary.example";
    public static String secondaryDomain = "secondary.example";
    public static String appSubdomain = "app";

    public static boolean debugEnabled = false;
    public static boolean trackingEnabled = true;

    /**
     * Read as milliseconds, as the name says, this is two seconds.
     */
    public static int timeoutMillis = 2000;

    // Endpoint URLs are kept in pieces and joined at runtime
    public static String schemeHead = "ht";
    /**
     * Each endpoint group (set, stat, sva, push) has the same eight parts. Head and tail together
     * spell the scheme, and the empty prefix strings add nothing when the pieces are concatenated.
     */
    public static String schemeTail = "tp://";
    public static String setHostPrefix = "";
    public static String setHostLabel = "set.";
    public static String setPathPrefix = "";
    public static String adHostPath = "service.example/";
    public static String sdkVersionTag = "sdknew-1.0.0";
    public static String queryStart = "/?";

    /**
     * The stat, sva and push groups mirror the set group and differ only in their host label.
     */
    public static String statSchemeHead = "ht";
    public static String statSchemeTail = "tp://";
    public static String statHostPrefix = "";
    public static String statHostLabel = "stat.";
    public static String statPathPrefix = "";
    public static String statHostPath = "service.example/";
    public static String statSdkVersion = "sdknew-1.0.0";
    public static String statQueryStart = "/?";

    public static String svaSchemeHead = "ht";
    public static String svaSchemeTail = "tp://";
    public static String svaHostPrefix = "";
    public static String svaHostLabel = "sva.";
    public static String svaPathPrefix = "";
    public static String svaHostPath = "service.example/";
    public static String svaSdkVersion = "sdknew-1.0.0";
    public static String svaQueryStart = "/?";

    public static String pushSchemeHead = "ht";
    public static String pushSchemeTail = "tp://";
    public static String pushHostPrefix = "";
    public static String pushHostLabel = "push.";
    public static String pushPathPrefix = "";
    public static String pushHostPath = "service.example/";
    public static String pushSdkVersion = "sdknew-1.0.0";
    public static String pushQueryStart = "/?";

    /**
     * Read as seconds, as the names say, 43200 is twelve hours and 1200 is twenty minutes.
     */
    public static int cacheTtlSeconds = 43200;
    public static int shortCacheTtlSeconds = 1200;
    public static int retryLimit = 2;
    public static int retryDelay = 1;

    public static String servicePrefsFile = "service_ads.pref";
    public static String startAdsPrefsFile = "start_ads.pref";
    public static String endAdsPrefsFile = "end_ads.pref";
    public static String bannerAdsPrefsFile = "banner_ads.pref";
    public static String intersAdsPrefsFile = "inters_ads.pref";
    public static String notifPrefsFile = "notif.pref";
    public static String shortcutPrefsFile = "shortcut.pref";
    public static String pluginPrefsFile = "plugin.pref";
    public static String dcmPrefsFile = "dcm.pref";
    public static String gcmPrefsFile = "gcm.pref";
    public static String actionPrefsFile = "action.pref";
    public static String prefsName = "gidbee.pref";

    public static String adProvider = "mobilecore";
    /**
     * A raw HashMap filled by an anonymous-subclass initializer maps "app", "game" and "nesdroid"
     * to key strings. The second and third provider maps repeat the same three entries. The map is
     * mutable, so a put made anywhere changes it for every reader.
     */
    public static HashMap appKeys = new HashMap(){{
        put("app", "APP_KEY_APP");
        put("game", "APP_KEY_GAME");
        put("nesdroid", "APP_KEY_NESDROID");
    }};
    public static String adProviderExtra = "";
    public static int bannerEnabled = 1;
    public static int intersEnabled = 1;

    public static String secondAdProvider = "mobilecore";
    public static HashMap secondAppKeys = new HashMap() {{
        put("app", "APP_KEY_APP");
        put("game", "APP_KEY_GAME");
        put("nesdroid", "APP_KEY_NESDROID");
    }};
    public static String secondAdProviderExtra = "";
    public static int secondBannerEnabled = 1;
    public static int secondIntersEnabled = 1;

    public static String admobProviderName = "admob_gp";
    public static int admobMode = 0;
    public static int admobEnabled = 1;
    public static boolean admobTestMode = true;
    public static String admobExtra = "";
    public static int admobRetryLimit = 2;
    public static int admobRetryDelay = 1;

    public static String thirdAdProvider = "mobilecore";
    public static HashMap thirdAppKeys = new HashMap() {{
        put("app", "APP_KEY_APP");
        put("game", "APP_KEY_GAME");
        put("nesdroid", "APP_KEY_NESDROID");
    }};
    public static String thirdAdProviderExtra = "";
    public static String thirdAdExtra = "";
}
