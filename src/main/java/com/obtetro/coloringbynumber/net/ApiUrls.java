/*
 * Collects the endpoint addresses that callers hand to ApiService's @Url methods. Several are
 * built once at class initialization by joining apiBaseUrl or contentBaseUrl with a path. The
 * fields are static but not final, so reassigning a base later leaves the URLs already built from
 * it unchanged.
 */
package com.obtetro.coloringbynumber.net;

public class ApiUrls {

    public static String storyCoverUrl = "http://cdn.colorapp.example/resource/paintly/1001/story_cover_android.json";
    public static String dbUrl = "https://db.colorapp.example/api/db";
    public static String discoverUrl = "http://resource.colorapp.example/team/control/discover_second";
    public static String calendarUrl = "http://cdn.colorapp.example/team/control/calendar.json";
    /**
     * Must stay above the fields that join it, because Java rejects a forward reference by simple
     * name in a static initializer.
     */
    private static String apiBaseUrl = "http://api.colorapp.example/apisvr";
    public static String socialBonusUrl = "http://cdn.colorapp.example/paintbynumber/socialbonus/socialbonus.json";
    public static String toolVersionUrl = "http://cdn.colorapp.example/paintbynumber/abtest/toolVersionConfig.json";
    /**
     * Built once when the class loads, from apiBaseUrl plus a path that begins with "/", since the
     * base has no trailing slash.
     */
    public static String voteUrl = apiBaseUrl + "/api/material/vote";
    public static String bindingUrl = apiBaseUrl + "/login/binding";
    public static String limitVoteUrl = apiBaseUrl + "/limit/api/material/vote";
    public static String templateUrl = apiBaseUrl + "/api/material/template";
    public static String skinUrl = "http://cdn.colorapp.example/paintbynumber/skin/skin.json";
    public static String ipActivityUrl = "http://cdn.colorapp.example/paintbynumber/activity/IP_Mickey/mickey.json";
    /**
     * Has no trailing slash, so each appended path below supplies its own leading "/".
     */
    public static String contentBaseUrl = "https://content.colorapp.example";
    public static String categoryListUrl = contentBaseUrl + "/kkrapi/category/open/list";
    public static String extensionCategoryListUrl = contentBaseUrl + "/kkrapi/extensionCategory/open/list";
    public static String businessPackageListUrl = contentBaseUrl + "/kkrapi/businessPackage/open/list";
}
