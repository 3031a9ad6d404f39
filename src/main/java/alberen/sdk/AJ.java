/*
 * Fetches ad responses over HTTP and turns them into the SDK's shared ad state. fetchData starts a
 * worker thread through requestToServer. The worker opens the connection with openHttpConnection
 * and stores the body in byteArr, while the calling thread polls every 200 ms until the worker
 * reports success, an I/O error clears boolKeepLoading, or the iSetTimeOut budget runs out.
 * parseCreative reads a JSON response through convertStreamToString and first empties the static
 * AlberenConstants vectors with initialiseCreativeVector. It then fills either those vectors or
 * per-banner HashMaps in vast79Data. getstrWrapper downloads a text document after macro
 * replacement, and getIpAddress caches the IP reported by a public lookup service in the default
 * SharedPreferences.
 */
package alberen.sdk;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. Its instance fields carry one request's progress between fetchData on
 * the calling thread and the worker thread started by requestToServer, so the two methods must be
 * read together.
 */
public class AJ {
    /**
     * Set on the first getInstance call and never cleared here, so every later caller gets the
     * same object and shares its request fields.
     */
    private static AJ _instance;
    static String TAG = AJ.class.getSimpleName();

    /**
     * Holds the response body for the current fetch. fetchData sets it to null at the start, the
     * worker assigns it after a full read, and fetchData returns it, so a timeout or failed
     * request yields null unless a worker stored a body.
     */
    byte[] byteArr;
    // XML fetching variables
    static int iSetTimeOut = 4000;
    /**
     * Incremented on every non-200 status and on every body shorter than 200 bytes. Nothing resets
     * it.
     */
    static int iXmlFailure = 0;
    /**
     * Retry settings that this file only declares; none of the methods shown reads or changes
     * them.
     */
    static int iXmlRetryLimit = 3;
    static int iRuntimeXmlRetryFailure = 0;
    static int iRuntimeXmlRetryLimit = 3;
    /**
     * Loop condition of fetchData's polling loop. It is public and static, so any thread can end
     * the wait: fetchData clears it on success or timeout, and openHttpConnection clears it from
     * the worker on an IOException.
     */
    public static boolean boolKeepLoading = true;

    // General variables
    String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
    /**
     * The constructor runs only from getInstance, so the stack frame at index 2 always falls
     * inside this class. className therefore ends up as the text after the last dot of this
     * class's full name, and the log calls use it as their tag.
     */
    String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);

    /**
     * Per-request state shared between the calling thread and the worker thread started in
     * requestToServer. Since AJ is a single instance, two overlapping fetchData calls would share
     * these fields, so only one fetch runs at a time. Each worker reads into its own streams, and
     * only the newest worker may store its response.
     */
    Thread worker;
    /**
     * Completion marker written by the worker. fetchData compares it, ignoring case, with
     * "success" after each 200 ms sleep and then blanks it again.
     */
    String szResponse = "";
    String szUrl = "";
    /**
     * Number of connection attempts each worker makes. With the value 1 the attempt loop in
     * requestToServer runs exactly once.
     */
    int istrHitURLTimes = 1;
    /**
     * Poll budget counter for fetchData. It grows by 100 per 200 ms poll, and openHttpConnection
     * can jump it straight to iSetTimeOut to force the timeout branch.
     */
    int iTimeOut = 0;
    /**
     * Set by openHttpConnection only on a 200 status. The worker requires it, together with a
     * non-null stream, before it reads a body.
     */
    boolean boolConnectionOpened = false;
    /**
     * Set by the worker only after a body has been stored. While it is false, fetchData keeps
     * counting toward the timeout.
     */
    boolean boolReadData = false;
    /**
     * Set by fetchData when it gives up. A worker that has not yet started reading checks it and
     * then drops the late response.
     */
    boolean boolTerminated = false;

    // Banner parsing variables
    public static ArrayList vast79Data;

    /**
     * Scratch value for log calls. The calling thread and worker threads both overwrite it, so it
     * only feeds log output.
     */
    int lineNumber;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AJ() {

    }

    /**
     * Returns the shared instance and creates it on the first call. The catch only logs, so if
     * construction failed the method would return null.
     */
    public static AJ getInstance() {
        try {
            // The instance is created only while _instance is still null; after that every call
            // returns the stored object unchanged.
            if (_instance == null) {
                _instance = new AJ();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getInstance()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "getInstance()");
        }

        return _instance;
    }

    /**
     * Parses one ad response. The response must be a JSON array whose first object maps each zone
     * id to an array of banners. A banner whose "from" is "3rd" (any case) becomes a HashMap in
     * vast79Data. Any other banner, including one without "from", is appended field by field to
     * the AlberenConstants vectors. The stream is consumed and closed.
     */
    public void parseCreative(InputStream is) throws IOException {
        // The whole parse sits inside a catch-all. Any failure, including a non-numeric field, is
        // reported and logged and never reaches the caller, so callers cannot tell a failed parse
        // from an empty one.
        DebugTrack.logThread("ParseCreativeData", "Start parseCreative M");
        try {
            String szJson = "";
            String vlogUrl = "";
            String vclickTrackurl = "";
            String vStartTrack = "";
            String vFirstTrack = "";
            String vMidTrack = "";
            String vThirdTrack = "";
            String vCompleteTrack = "";

            // Produces the whole body as one newline-joined string and closes the stream. For a
            // null or unreadable stream it yields only what was read, possibly nothing, and the
            // JSON parse below then fails.
            szJson = convertStreamToString(is);

            // The stack depth used here decides which method's line number is logged; the value is
            // used for logging only.
            lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
            DebugTrack.log("d", "Aj alberen response " + szJson, "alberenAdsdk", lineNumber, "parseCreative");

            lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
            DebugTrack.log("d", "Aj alberen Json" + szJson, className, lineNumber, "parseCreative");

            try {
                // Emptying the shared vectors first makes them hold only banners from this
                // response. If the parse later aborts, the vectors keep the banners appended
                // before the failure.
                initialiseCreativeVector();

                // A new list replaces vast79Data on every call, so a reference taken from an
                // earlier parse keeps the earlier banners and is not emptied.
                vast79Data = new ArrayList();
                vast79Data.clear();
                // A body that is not a JSON array, or whose element 0 is missing or not an object,
                // throws JSONException here. The catch below handles it, and the result is cleared
                // vectors and an empty vast79Data.
                JSONArray adJsonArray = new JSONArray(szJson);
                JSONObject zoneObjectmain = adJsonArray.getJSONObject(0);
                int zoneCount = zoneObjectmain.length();

                // The key iterator is advanced exactly zoneCount times, once per key of the first
                // object, so each key is visited once as a zone id.
                Iterator<String> zoneIdIterator = zoneObjectmain.keys();
                for (int i = 0; i < zoneCount; i++) {
                    String size, vFrom;

                    String zoneid = zoneIdIterator.next();

                    // optJSONArray yields null both for a missing value and for a value that is
                    // not an array; that case goes to the database branch at the end of the zone
                    // loop.
                    JSONArray BannerArray = zoneObjectmain.optJSONArray(zoneid);
                    // handle the case with there is not banner available for
                    // requested zone id
                    if (BannerArray != null) {

                        // A zone with an empty banner array is recorded in the database with two
                        // zeros, and the banner loop below then runs zero times for it.
                        if (BannerArray.length() == 0) {
                            Database.getInstance().insertZoneIdTable(zoneid + "", 0, 0);
                        }

                        // Each banner is handled on its own. A "3rd" banner fills a fresh map that
                        // is added to vast79Data at the end, and any other banner appends one
                        // value per field to the shared vectors.
                        for (int j = 0; j < BannerArray.length(); j++) {
                            HashMap map = new HashMap();
                            // These buffers are created per banner and collect '|'-terminated URL
                            // lists. For example, entries "a" and "b" become "a|b|".
                            StringBuffer LogURLs = new StringBuffer();
                            StringBuffer ClikTrackUrls = new StringBuffer();
                            StringBuffer StartUrls = new StringBuffer();
                            StringBuffer FirstQuartUrls = new StringBuffer();
                            StringBuffer SecondQuartUrls = new StringBuffer();
                            StringBuffer ThirdQuartUrls = new StringBuffer();
                            StringBuffer CompleteUrls = new StringBuffer();
                            StringBuffer strMD5forBanner = new StringBuffer();
                            // getJSONObject throws JSONException when the element is not an
                            // object, which ends the whole parse through the inner catch.
                            JSONObject bannerData = BannerArray.getJSONObject(j);
                            // parsing the values of banner

                            String from = bannerData.optString("from");
                            // The same "3rd" test routes every field that follows: into map for
                            // "3rd", or onto the matching AlberenConstants vector otherwise.
                            if (from.equalsIgnoreCase("3rd")) {
                                // Both routes record the same source type, "1"; only the
                                // destination differs.
                                map.put("vSourceType", "1");
                            } else {
                                AlberenConstants.vSourceType.add("1");
                            }
                            // optString returns an empty string for a missing "w", so that case
                            // takes the first branch.
                            String zone_width = bannerData.optString("w");
                            // "0" or "0.0" is stored as empty, and "320" is stored as given. A
                            // non-numeric width throws NumberFormatException, which is not a
                            // JSONException, so the outer catch ends the parse with earlier
                            // banners and this banner's earlier fields already stored.
                            if (zone_width.equals("") || zone_width.equals(null) || (Double.parseDouble(zone_width) == 0)) {

                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vWidth", "");
                                } else {
                                    AlberenConstants.vWidth.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vWidth", zone_width);
                                } else {
                                    AlberenConstants.vWidth.add(zone_width);
                                }
                            }

                            // Height follows the same rule as width: empty or numerically zero
                            // becomes "", and non-numeric text aborts the parse through the outer
                            // catch.
                            String zone_height = bannerData.optString("h");
                            if (zone_height.equals("") || zone_height.equals(null) || (Double.parseDouble(zone_height) == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vHeight", "");
                                } else {
                                    AlberenConstants.vHeight.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vHeight", zone_height);
                                } else {
                                    AlberenConstants.vHeight.add(zone_height);
                                }
                            }

                            // The banner id goes through the same numeric check, so "0" is stored
                            // as empty and a non-numeric id aborts the parse.
                            String bannerid = bannerData.optString("bid");
                            if (bannerid.equals("") || bannerid.equals(null) || (Double.parseDouble(bannerid) == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vBannerId", "");
                                } else {
                                    AlberenConstants.vBannerId.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vBannerId", bannerid);
                                } else {
                                    AlberenConstants.vBannerId.add(bannerid);
                                }
                            }

                            // The creative content "c" is stored as given; a missing value is
                            // stored as an empty string.
                            String bannerContent = bannerData.optString("c");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vBannerURL", "");
                                } else {
                                    AlberenConstants.vBannerURL.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vBannerURL", bannerContent);
                                } else {
                                    AlberenConstants.vBannerURL.add(bannerContent);
                                }
                            }

                            // "url" is recorded only for "3rd" banners, under vVastURL, with or
                            // without a value. A non-"3rd" banner adds nothing to any vector for
                            // it.
                            bannerContent = bannerData.optString("url");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vVastURL", bannerContent);
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vVastURL", bannerContent);
                                }
                            }
                            // optString supplies an empty string for a missing "t", so the null
                            // guard after this line never changes the value.
                            String type = bannerData.optString("t");
                            if (type == null)
                                type = "";
                            // "mraid" in any case is stored as "web", so a banner with "MRAID"
                            // gets vType "web" and display type "web".
                            if (type.equalsIgnoreCase("mraid"))
                                type = "web";

                            // An empty "t" stores "" as the type and adds no display type at all,
                            // so in that case vDisplayType gains no entry for the banner.
                            if (type.equals("") || type.equals(null) || (type.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vType", "");
                                } else {
                                    AlberenConstants.vType.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vType", type);
                                } else {
                                    AlberenConstants.vType.add(type);
                                }

                                // Only a type of "video" (any case) gives display type "video";
                                // every other non-empty type, including a rewritten mraid, gives
                                // "web".
                                if (type.equalsIgnoreCase("video")) {
                                    if (from.equalsIgnoreCase("3rd")) {
                                        map.put("vDisplayType", "video");
                                    } else {
                                        AlberenConstants.vDisplayType.add("video");
                                    }
                                } else {
                                    if (from.equalsIgnoreCase("3rd")) {
                                        map.put("vDisplayType", "web");
                                    } else {
                                        AlberenConstants.vDisplayType.add("web");
                                    }
                                }

                            }

                            // The content type "ct" is stored as given, or as empty when missing.
                            bannerContent = bannerData.optString("ct");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vContentType", "");
                                } else {
                                    AlberenConstants.vContentType.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vContentType", bannerContent);
                                } else {
                                    AlberenConstants.vContentType.add(bannerContent);
                                }
                            }

                            // The value of "zid" is used only as a zero test. When it is non-zero,
                            // the stored id is the key of the enclosing zone object: key "12" with
                            // "zid" "99" stores "12". A non-numeric "zid" aborts the parse through
                            // the outer catch.
                            bannerContent = bannerData.optString("zid");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (Double.parseDouble(bannerContent) == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vZoneId", "");
                                } else {
                                    AlberenConstants.vZoneId.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vZoneId", zoneid);
                                } else {
                                    AlberenConstants.vZoneId.add(zoneid);
                                }
                            }

                            // A missing or zero "cexp" falls back to
                            // AlberenConstants.strCreativeExpTime. "bexp" below falls back to
                            // strBannerExpTime the same way.
                            bannerContent = bannerData.optString("cexp");
                            // Example: "cexp" of "0" or a missing "cexp" stores
                            // strCreativeExpTime, while "3600" is stored as the string "3600".
                            // Non-numeric text aborts the parse.
                            if (bannerContent.equals("") || bannerContent.equals(null) || (Double.parseDouble(bannerContent) == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vCreativeExpiryTime", AlberenConstants.strCreativeExpTime);
                                } else {
                                    AlberenConstants.vCreativeExpiryTime.add(AlberenConstants.strCreativeExpTime);
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vCreativeExpiryTime", bannerContent);
                                } else {
                                    AlberenConstants.vCreativeExpiryTime.add(bannerContent);
                                }
                            }

                            // Expiry "bexp" uses the same numeric zero test, so non-numeric text
                            // aborts the parse through the outer catch.
                            bannerContent = bannerData.optString("bexp");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (Double.parseDouble(bannerContent) == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vExpiryTime", AlberenConstants.strBannerExpTime);
                                } else {
                                    AlberenConstants.vExpiryTime.add(AlberenConstants.strBannerExpTime);
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vExpiryTime", bannerContent);
                                } else {
                                    AlberenConstants.vExpiryTime.add(bannerContent);
                                }
                            }

                            // optInt gives 0 for a missing or non-numeric "wt", and the number it
                            // returns is what gets stored. A missing weight therefore ends up as 0
                            // on both routes.
                            Integer wt = bannerData.optInt("wt");
                            if (wt.equals("") || wt.equals(null)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vWeight", "0");
                                } else {
                                    AlberenConstants.vWeight.add(0);
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vWeight", wt);
                                } else {
                                    AlberenConstants.vWeight.add(wt);
                                }
                            }

                            // The day cap "dc" is read with optInt, so a missing or non-numeric
                            // value becomes 0 and is stored as that number.
                            Integer dc = bannerData.optInt("dc");
                            if (dc.equals("") || dc.equals(null)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vDayCap", "0");
                                } else {
                                    AlberenConstants.vDayCap.add(0);
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vDayCap", dc);
                                } else {
                                    AlberenConstants.vDayCap.add(dc);
                                }
                            }

                            // A missing "pc" stores a fixed default string, and the two routes use
                            // different defaults. A present value is stored as given.
                            String pc = bannerData.optString("pc");
                            if (pc.equals("") || pc.equals(null)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vPreCaching", "0");
                                } else {
                                    AlberenConstants.vPreCaching.add("flase");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vPreCaching", pc);
                                } else {
                                    AlberenConstants.vPreCaching.add(pc);
                                }
                            }

                            // The session cap "sc" follows the same optInt rule as "wt" and "dc":
                            // absent or non-numeric becomes 0.
                            Integer sc = bannerData.optInt("sc");
                            if (sc.equals("") || sc.equals(null)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vSessionCap", "0");
                                } else {
                                    AlberenConstants.vSessionCap.add(0);
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vSessionCap", sc);
                                } else {
                                    AlberenConstants.vSessionCap.add(sc);
                                }
                            }

                            // A banner without "sta" is stored with status "pause".
                            String sta = bannerData.optString("sta");
                            if (sta.equals("") || sta.equals(null) || (sta.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vStatus", "pause");
                                } else {
                                    AlberenConstants.vStatus.add("pause");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vStatus", sta);
                                } else {
                                    AlberenConstants.vStatus.add(sta);
                                }
                            }


                            // For "3rd" banners each native field, from "ti" through "des", is
                            // stored as an empty string whatever the JSON holds. Only non-"3rd"
                            // banners keep the actual text.
                            bannerContent = bannerData.optString("ti");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nTitle", "");
                                } else {
                                    AlberenConstants.vNativeTitle.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nTitle", "");
                                } else {
                                    AlberenConstants.vNativeTitle.add(bannerContent);
                                }
                            }

                            bannerContent = bannerData.optString("st");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nSubTitle", "");
                                } else {
                                    AlberenConstants.vNativeSubTitle.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nSubTitle", "");
                                } else {
                                    AlberenConstants.vNativeSubTitle.add(bannerContent);
                                }
                            }

                            // A non-"3rd" banner without "rt" gets the rating "5"; one with a
                            // value keeps it as given.
                            bannerContent = bannerData.optString("rt");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nRating", "");
                                } else {
                                    AlberenConstants.vNativeRating.add("5");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nRating", "");
                                } else {
                                    AlberenConstants.vNativeRating.add(bannerContent);
                                }
                            }

                            bannerContent = bannerData.optString("bt");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nBottomText", "");
                                } else {
                                    AlberenConstants.vNativeBottomText.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nBottomText", "");
                                } else {
                                    AlberenConstants.vNativeBottomText.add(bannerContent);
                                }
                            }


                            bannerContent = bannerData.optString("pn");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nPkgName", "");
                                } else {
                                    AlberenConstants.vNativePkgName.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nPkgName", "");
                                } else {
                                    AlberenConstants.vNativePkgName.add(bannerContent);
                                }
                            }

                            bannerContent = bannerData.optString("ev");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nEarnValue", "");
                                } else {
                                    AlberenConstants.vNativeEarnValue.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nEarnValue", "");
                                } else {
                                    AlberenConstants.vNativeEarnValue.add(bannerContent);
                                }
                            }

                            bannerContent = bannerData.optString("des");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nDescription", "");
                                } else {
                                    AlberenConstants.vNativeDescription.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("nDescription", "");
                                } else {
                                    AlberenConstants.vNativeDescription.add(bannerContent);
                                }
                            }

                            // The click URL "ck" goes to vClickTrackURL in the map but to
                            // vClickURL for the vectors. The "ctra" tracking list is stored
                            // separately further down.
                            bannerContent = bannerData.optString("ck");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vClickTrackURL", "");
                                } else {
                                    AlberenConstants.vClickURL.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    // Here the value is already known to be non-empty, so every
                                    // inner path stores it unchanged under vClickTrackURL.
                                    if (bannerContent.contains("__oadest=__vid=")) {
                                        map.put("vClickTrackURL", bannerContent);
                                    } else {
                                        if (bannerContent.length() > 0) {
                                            map.put("vClickTrackURL", bannerContent);
                                        } else {
                                            map.put("vClickTrackURL", "");
                                        }
                                    }
                                } else {
                                    AlberenConstants.vClickURL.add(bannerContent);
                                }
                            }


                            // The campaign name "cn" is stored as given, or as empty when missing.
                            bannerContent = bannerData.optString("cn");
                            if (bannerContent.equals("") || bannerContent.equals(null) || (bannerContent.length() == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vCampainBanner", "");
                                } else {
                                    AlberenConstants.vCampainBanner.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vCampainBanner", bannerContent);
                                } else {
                                    AlberenConstants.vCampainBanner.add(bannerContent);
                                }
                            }

                            // Each "cmp" entry with non-empty "h" and "ct" fills one campaign
                            // slot. "50" fills the 50 slot, and "250" or any other height fills
                            // the 250 slot. A map keeps the last entry per slot, while the vectors
                            // gain one value per valid entry.
                            if (bannerData.has("cmp")) {
                                JSONArray campainArray = bannerData.optJSONArray("cmp");
                                if (campainArray != null) {

                                    for (int k = 0; k < campainArray.length(); k++) {

                                        JSONObject campaindata = campainArray.getJSONObject(k);
                                        String camain_size = campaindata.optString("h");
                                        String campain_Contenttype = campaindata.optString("ct");
                                        // An entry missing "h" or "ct" is skipped entirely and
                                        // adds nothing to either slot.
                                        if (camain_size.equals("") || camain_size.equals(null) || (camain_size.length() == 0) ||
                                                campain_Contenttype.equals("") || campain_Contenttype.equals(null) || (campain_Contenttype.length() == 0)) {


                                        } else {
                                            // Height comparison is on the string, so "50" matches
                                            // but "50.0" falls through to the 250 slot.
                                            if (camain_size.equalsIgnoreCase("50")) {
                                                if (from.equalsIgnoreCase("3rd")) {
                                                    map.put("vCampainBanner50", campaindata.optString("c"));
                                                    map.put("vCampainBannerContentType50", campaindata.optString("ct"));
                                                } else {
                                                    AlberenConstants.vCampainBanner50.add(campaindata.optString("c"));
                                                    AlberenConstants.vCampainBannerContentType50.add(campaindata.optString("ct"));
                                                }

                                                // With exactly one campaign entry, the slot it did
                                                // not fill is padded with empty strings, so both
                                                // slots get a value. Example: a single entry with
                                                // "h" "300" fills the 250 slot and blanks the 50
                                                // slot.
                                                if (campainArray.length() == 1) {
                                                    if (from.equalsIgnoreCase("3rd")) {
                                                        map.put("vCampainBanner250", "");
                                                        map.put("vCampainBannerContentType250", "");
                                                    } else {
                                                        AlberenConstants.vCampainBanner250.add("");
                                                        AlberenConstants.vCampainBannerContentType250.add("");
                                                    }
                                                }
                                            } else if (camain_size.equalsIgnoreCase("250")) {
                                                // An "h" of "250" fills the 250 slot; with a single
                                                // entry the 50 slot is padded with empty strings.
                                                if (from.equalsIgnoreCase("3rd")) {
                                                    map.put("vCampainBanner250", campaindata.optString("c"));
                                                    map.put("vCampainBannerContentType250", campaindata.optString("ct"));
                                                } else {
                                                    AlberenConstants.vCampainBanner250.add(campaindata.optString("c"));
                                                    AlberenConstants.vCampainBannerContentType250.add(campaindata.optString("ct"));
                                                }

                                                if (campainArray.length() == 1) {
                                                    if (from.equalsIgnoreCase("3rd")) {
                                                        map.put("vCampainBanner50", "");
                                                        map.put("vCampainBannerContentType50", "");
                                                    } else {
                                                        AlberenConstants.vCampainBanner50.add("");
                                                        AlberenConstants.vCampainBannerContentType50.add("");
                                                    }
                                                }
                                            } else {
                                                // Any height other than 50 or 250 is treated as the
                                                // 250 slot.
                                                if (from.equalsIgnoreCase("3rd")) {
                                                    map.put("vCampainBanner250", campaindata.optString("c"));
                                                    map.put("vCampainBannerContentType250", campaindata.optString("ct"));
                                                } else {
                                                    AlberenConstants.vCampainBanner250.add(campaindata.optString("c"));
                                                    AlberenConstants.vCampainBannerContentType250.add(campaindata.optString("ct"));
                                                }

                                                if (campainArray.length() == 1) {
                                                    if (from.equalsIgnoreCase("3rd")) {
                                                        map.put("vCampainBanner50", "");
                                                        map.put("vCampainBannerContentType50", "");
                                                    } else {
                                                        AlberenConstants.vCampainBanner50.add("");
                                                        AlberenConstants.vCampainBannerContentType50.add("");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // "cmp" is present but not an array, so all four campaign
                                    // values are stored empty.
                                    if (from.equalsIgnoreCase("3rd")) {
                                        map.put("vCampainBanner50", "");
                                        map.put("vCampainBanner250", "");
                                        map.put("vCampainBannerContentType50", "");
                                        map.put("vCampainBannerContentType250", "");
                                    } else {
                                        AlberenConstants.vCampainBanner50.add("");
                                        AlberenConstants.vCampainBanner250.add("");
                                        AlberenConstants.vCampainBannerContentType50.add("");
                                        AlberenConstants.vCampainBannerContentType250.add("");
                                    }
                                }
                            } else {
                                // With no "cmp" key, all four campaign values are stored empty.
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vCampainBanner50", "");
                                    map.put("vCampainBanner250", "");
                                    map.put("vCampainBannerContentType50", "");
                                    map.put("vCampainBannerContentType250", "");
                                } else {
                                    AlberenConstants.vCampainBanner50.add("");
                                    AlberenConstants.vCampainBanner250.add("");
                                    AlberenConstants.vCampainBannerContentType50.add("");
                                    AlberenConstants.vCampainBannerContentType250.add("");
                                }
                            }

                            // Banner-level "lg" URLs start both the log list and the string that
                            // is hashed below; "snt" log URLs are appended after them.
                            if (bannerData.has("lg")) {
                                JSONArray logzoneUrlArray = bannerData.optJSONArray("lg");
                                if (logzoneUrlArray != null) {
                                    Integer numberOfLogZoneUrls = logzoneUrlArray.length();

                                    for (int k = 0; k < numberOfLogZoneUrls; k++) {
                                        // get(k).toString() never returns null, so every element,
                                        // whatever its JSON type, is appended with a trailing '|'.
                                        vlogUrl = logzoneUrlArray.get(k).toString();
                                        if (vlogUrl != null) {
                                            LogURLs.append(vlogUrl).append('|');
                                            strMD5forBanner.append(vlogUrl).append("|");
                                        }
                                    }
                                }
                            }

                            // Size uses the same numeric zero test as width, so a non-numeric
                            // "size" aborts the parse through the outer catch.
                            size = bannerData.optString("size");
                            if (size.equals("") || size.equals(null) || (Double.parseDouble(size) == 0)) {

                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vSize", "");
                                } else {
                                    AlberenConstants.vSize.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vSize", size);
                                } else {
                                    AlberenConstants.vSize.add(size);
                                }
                            }


                            // This re-reads the same "from" value that chose the route. A "3rd"
                            // banner always stores "1". Any other banner stores "1" when "from" is
                            // missing and "0" when it holds other text, such as "own".
                            vFrom = bannerData.optString("from");
                            if (vFrom.equals("") || vFrom.equals(null)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vFrom", "1");
                                } else {
                                    AlberenConstants.vFrom.add("1");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    if (vFrom.equalsIgnoreCase("3rd")) {
                                        map.put("vFrom", "1");
                                    } else {
                                        AlberenConstants.vFrom.add("1");
                                    }
                                } else {
                                    if (vFrom.equalsIgnoreCase("3rd")) {
                                        map.put("vFrom", "0");
                                    } else {
                                        AlberenConstants.vFrom.add("0");
                                    }
                                }
                            }

                            // A missing "skp" falls back to
                            // AlberenConstants.strAdToCloseAfter.
                            String skipTime = bannerData.optString("skp");
                            if (skipTime.equals("") || skipTime.equals(null)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vSkipTime", AlberenConstants.strAdToCloseAfter);
                                } else {
                                    AlberenConstants.vSkipTime.add(AlberenConstants.strAdToCloseAfter);
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vSkipTime", skipTime);
                                } else {
                                    AlberenConstants.vSkipTime.add(skipTime);
                                }
                            }

                            // "vdtrack" is read from the top-level zone object rather than from
                            // the banner, so every banner in the response gets the same value. A
                            // non-numeric value aborts the parse through the outer catch.
                            String vtrack = zoneObjectmain.optString("vdtrack");
                            if (vtrack.equals("") || vtrack.equals(null) || (Double.parseDouble(vtrack) == 0)) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vVidTrack", "");
                                } else {
                                    AlberenConstants.vVidTrack.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vVidTrack", vtrack);
                                } else {
                                    AlberenConstants.vVidTrack.add(vtrack);
                                }
                            }

                            // parsing logs & extended videos urls


                            JSONObject snTrack = bannerData.optJSONObject("snt");
                            // "snt" is optional. Without it the log list holds only banner-level
                            // "lg" URLs, and the click-track and video lists stay empty.
                            if (snTrack != null) {
                                JSONArray logUrlArray = snTrack.optJSONArray("lg");
                                if (logUrlArray != null) {
                                    Integer numberOfLogUrls = logUrlArray.length();

                                    for (int k = 0; k < numberOfLogUrls; k++) {
                                        vlogUrl = logUrlArray.get(k).toString();
                                        if (vlogUrl != null) {
                                            LogURLs.append(vlogUrl).append('|');
                                            strMD5forBanner.append(vlogUrl).append("|");
                                        }
                                    }
                                }


                                // The "ctra" array is optional even inside "snt"; its URLs form
                                // the separate click-tracking list.
                                JSONArray clickTrackUrlArray = snTrack.optJSONArray("ctra");

                                if (clickTrackUrlArray != null) {
                                    Integer numberOfCilcktracks = clickTrackUrlArray.length();

                                    for (int k = 0; k < numberOfCilcktracks; k++) {
                                        vclickTrackurl = clickTrackUrlArray.get(k).toString();
                                        if (vclickTrackurl != null) {
                                            ClikTrackUrls.append(vclickTrackurl).append('|');
                                        }
                                    }
                                }


                                // Once "snt" is present, its "vd" object and all five arrays "s",
                                // "f", "m", "t" and "c" are required. getJSONObject and
                                // getJSONArray throw JSONException if any is missing, and that
                                // ends the whole parse through the inner catch.
                                JSONObject vdTrackObject = snTrack.getJSONObject("vd");

                                // The start-event URLs are joined with a trailing '|' after each
                                // one.
                                JSONArray startArray = vdTrackObject.getJSONArray("s");
                                for (int k = 0; k < startArray.length(); k++) {
                                    vStartTrack = startArray.get(k).toString();
                                    if (vStartTrack != null) {
                                        StartUrls.append(vStartTrack).append('|');
                                    }
                                }

                                // The first-quartile URLs from "f" are joined the same way.
                                JSONArray firstQuartileArray = vdTrackObject.getJSONArray("f");
                                for (int k = 0; k < firstQuartileArray.length(); k++) {
                                    vFirstTrack = firstQuartileArray.get(k).toString();
                                    if (vFirstTrack != null) {
                                        FirstQuartUrls.append(vFirstTrack).append('|');
                                    }
                                }

                                // Keys map to outputs as follows: "m" goes to vdTrackSecondQUrls
                                // and "t" goes to vdTrackThirdQUrls. "s", "f" and "c" go to the
                                // start, first-quartile and complete lists.
                                JSONArray midpointArray = vdTrackObject.getJSONArray("m");
                                for (int k = 0; k < midpointArray.length(); k++) {
                                    vMidTrack = midpointArray.get(k).toString();
                                    if (vMidTrack != null) {
                                        SecondQuartUrls.append(vMidTrack).append('|');
                                    }
                                }

                                // The third-quartile URLs from "t" are joined the same way.
                                JSONArray thirdQuartileArray = vdTrackObject.getJSONArray("t");
                                for (int k = 0; k < thirdQuartileArray.length(); k++) {
                                    vThirdTrack = thirdQuartileArray.get(k).toString();
                                    if (vThirdTrack != null) {
                                        ThirdQuartUrls.append(vThirdTrack).append('|');
                                    }
                                }

                                // The completion URLs from "c" are joined the same way.
                                JSONArray completeArray = vdTrackObject.getJSONArray("c");
                                for (int k = 0; k < completeArray.length(); k++) {
                                    vCompleteTrack = completeArray.get(k).toString();
                                    if (vCompleteTrack != null) {
                                        CompleteUrls.append(vCompleteTrack).append('|');
                                    }
                                }
                            }


                            // Each collected list is stored once per banner, as an empty string
                            // when nothing was collected and otherwise as the '|'-terminated text.
                            if (LogURLs.length() == 0) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vLogURL", "");
                                } else {
                                    AlberenConstants.vLogURL.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vLogURL", LogURLs.toString());
                                } else {
                                    AlberenConstants.vLogURL.add(LogURLs.toString());
                                }
                                LogURLs.setLength(0);
                            }

                            // The "ctra" list goes under the map key vClickTrackURL2 or into the
                            // vector vClickTrackURL, which keeps it apart from the single "ck"
                            // click URL stored earlier.
                            if (ClikTrackUrls.length() == 0) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vClickTrackURL2", "");
                                } else {
                                    AlberenConstants.vClickTrackURL.add("");
                                }

                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vClickTrackURL2", ClikTrackUrls.toString());
                                } else {
                                    AlberenConstants.vClickTrackURL.add(ClikTrackUrls.toString());
                                }
                                ClikTrackUrls.setLength(0);
                            }


                            if (StartUrls.length() == 0) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackStartURLs", "");
                                } else {
                                    AlberenConstants.vdTrackStartURLs.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackStartURLs", StartUrls.toString());
                                } else {
                                    AlberenConstants.vdTrackStartURLs.add(StartUrls.toString());
                                }
                                StartUrls.setLength(0);
                            }


                            if (FirstQuartUrls.length() == 0) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackFirstQUrls", "");
                                } else {
                                    AlberenConstants.vdTrackFirstQUrls.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackFirstQUrls", FirstQuartUrls.toString());
                                } else {
                                    AlberenConstants.vdTrackFirstQUrls.add(FirstQuartUrls.toString());
                                }
                                FirstQuartUrls.setLength(0);
                            }


                            if (SecondQuartUrls.length() == 0) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackSecondQUrls", "");
                                } else {
                                    AlberenConstants.vdTrackSecondQUrls.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackSecondQUrls", SecondQuartUrls.toString());
                                } else {
                                    AlberenConstants.vdTrackSecondQUrls.add(SecondQuartUrls.toString());
                                }
                                SecondQuartUrls.setLength(0);
                            }

                            // For a "3rd" banner the third-quartile list is stored under the map
                            // key vdTrackMidPointUrls; non-"3rd" banners use vdTrackThirdQUrls.
                            if (ThirdQuartUrls.length() == 0) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackMidPointUrls", "");
                                } else {
                                    AlberenConstants.vdTrackThirdQUrls.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackMidPointUrls", ThirdQuartUrls.toString());
                                } else {
                                    AlberenConstants.vdTrackThirdQUrls.add(ThirdQuartUrls.toString());
                                }
                                ThirdQuartUrls.setLength(0);
                            }

                            if (CompleteUrls.length() == 0) {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackCompleteUrls", "");
                                } else {
                                    AlberenConstants.vdTrackCompleteUrls.add("");
                                }
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("vdTrackCompleteUrls", CompleteUrls.toString());
                                } else {
                                    AlberenConstants.vdTrackCompleteUrls.add(CompleteUrls.toString());
                                }
                                CompleteUrls.setLength(0);
                            }


                            // The hash input is the joined log URLs from "lg" and "snt.lg", for
                            // example "a|b|", passed to Parameter.md5. Without any log URLs an
                            // empty string is stored instead of a hash.
                            if (strMD5forBanner.length() > 0) {

                                String md5ForBannerZone = Parameter.md5(strMD5forBanner.toString());
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("md5Vector", md5ForBannerZone);
                                } else {
                                    AlberenConstants.md5Vector.add(md5ForBannerZone);
                                }

                                strMD5forBanner.setLength(0);
                            } else {
                                if (from.equalsIgnoreCase("3rd")) {
                                    map.put("md5Vector", "");
                                } else {
                                    AlberenConstants.md5Vector.add("");
                                }
                            }

                            // Only "3rd" banners produce a map, and each is added after all its
                            // keys are set.
                            if (from.equalsIgnoreCase("3rd")) {
                                vast79Data.add(map);
                            }
                        }
                    } else {
                        // A zone whose value is not an array, or is missing, is recorded the same
                        // way as a zone with no banners.
                        Database.getInstance().insertZoneIdTable(zoneid + "", 0, 0);
                    }

                }


                lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                DebugTrack.log("i", "Base Url parse() copmleted ", className, lineNumber, "parseCreative");


            } catch (JSONException e) {
                // Missing required keys or wrong JSON types end the parse here. Banners handled
                // before the failure stay in the vectors and in vast79Data.
                DebugTrack.SendExceptionReport(e.toString(), "parseCreative()", "", "", "", "", "Aj", 0);
                lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                DebugTrack.log("e", "Exception  creative parse  : " + e, className, lineNumber, "parseCreative()");

            }


        } catch (Exception e) {
            // The outer catch also handles NumberFormatException from the numeric checks and any
            // runtime error from the database or hashing calls.
            DebugTrack.SendExceptionReport(e.toString(), "ParseCreative()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "ParseCreative()");
        }
        DebugTrack.logThread("ParseCreative()", "end parseCreative M");
    }


    /**
     * Empties every listed AlberenConstants vector, skipping any that is null. vast79Data is
     * not touched here.
     */
    public void initialiseCreativeVector() {

        // Called at the start of parseCreative so every run starts from empty vectors.
        DebugTrack.logThread("ParseCreativeData", "Start initialiseCreativeVector M");
        try {
            // Each vector is emptied in place, not replaced, so code holding a reference to a
            // vector sees it empty.
            if (AlberenConstants.vBannerURL != null && AlberenConstants.vBannerURL.size() > 0)
                AlberenConstants.vBannerURL.removeAllElements();

            if (AlberenConstants.vClickURL != null && AlberenConstants.vClickURL.size() > 0)
                AlberenConstants.vClickURL.removeAllElements();

            if (AlberenConstants.vLogURL != null && AlberenConstants.vLogURL.size() > 0)
                AlberenConstants.vLogURL.removeAllElements();

            if (AlberenConstants.vDisplayType != null && AlberenConstants.vDisplayType.size() > 0)
                AlberenConstants.vDisplayType.removeAllElements();


            if (AlberenConstants.vType != null && AlberenConstants.vType.size() > 0)
                AlberenConstants.vType.removeAllElements();

            if (AlberenConstants.vExpiryTime != null && AlberenConstants.vExpiryTime.size() > 0)
                AlberenConstants.vExpiryTime.removeAllElements();

            if (AlberenConstants.vCreativeExpiryTime != null && AlberenConstants.vCreativeExpiryTime.size() > 0)
                AlberenConstants.vCreativeExpiryTime.removeAllElements();

            if (AlberenConstants.vContentType != null && AlberenConstants.vContentType.size() > 0)
                AlberenConstants.vContentType.removeAllElements();

            if (AlberenConstants.vZoneId != null && AlberenConstants.vZoneId.size() > 0)
                AlberenConstants.vZoneId.removeAllElements();

            if (AlberenConstants.vVidTrack != null && AlberenConstants.vVidTrack.size() > 0)
                AlberenConstants.vVidTrack.removeAllElements();

            if (AlberenConstants.vHeight != null && AlberenConstants.vHeight.size() > 0)
                AlberenConstants.vHeight.removeAllElements();
            if (AlberenConstants.vWidth != null && AlberenConstants.vWidth.size() > 0)
                AlberenConstants.vWidth.removeAllElements();
            if (AlberenConstants.vClickTrackURL != null && AlberenConstants.vClickTrackURL.size() > 0)
                AlberenConstants.vClickTrackURL.removeAllElements();

            if (AlberenConstants.vdTrackStartURLs != null && AlberenConstants.vdTrackStartURLs.size() > 0)
                AlberenConstants.vdTrackStartURLs.removeAllElements();

            if (AlberenConstants.vdTrackFirstQUrls != null && AlberenConstants.vdTrackFirstQUrls.size() > 0)
                AlberenConstants.vdTrackFirstQUrls.removeAllElements();

            if (AlberenConstants.vdTrackSecondQUrls != null && AlberenConstants.vdTrackSecondQUrls.size() > 0)
                AlberenConstants.vdTrackSecondQUrls.removeAllElements();

            if (AlberenConstants.vdTrackThirdQUrls != null && AlberenConstants.vdTrackThirdQUrls.size() > 0)
                AlberenConstants.vdTrackThirdQUrls.removeAllElements();

            if (AlberenConstants.vdTrackCompleteUrls != null && AlberenConstants.vdTrackCompleteUrls.size() > 0)
                AlberenConstants.vdTrackCompleteUrls.removeAllElements();

            if (AlberenConstants.md5Vector != null && AlberenConstants.md5Vector.size() > 0)
                AlberenConstants.md5Vector.removeAllElements();


            if (AlberenConstants.vBannerId != null && AlberenConstants.vBannerId.size() > 0)
                AlberenConstants.vBannerId.removeAllElements();

            if (AlberenConstants.vSessionCap != null && AlberenConstants.vSessionCap.size() > 0)
                AlberenConstants.vSessionCap.removeAllElements();

            if (AlberenConstants.vDayCap != null && AlberenConstants.vDayCap.size() > 0)
                AlberenConstants.vDayCap.removeAllElements();

            if (AlberenConstants.vWeight != null && AlberenConstants.vWeight.size() > 0)
                AlberenConstants.vWeight.removeAllElements();

            if (AlberenConstants.vSkipTime != null && AlberenConstants.vSkipTime.size() > 0)
                AlberenConstants.vSkipTime.removeAllElements();

            if (AlberenConstants.vSourceType != null && AlberenConstants.vSourceType.size() > 0)
                AlberenConstants.vSourceType.removeAllElements();

            if (AlberenConstants.vPreCaching != null && AlberenConstants.vPreCaching.size() > 0)
                AlberenConstants.vPreCaching.removeAllElements();

            if (AlberenConstants.vStatus != null && AlberenConstants.vStatus.size() > 0)
                AlberenConstants.vStatus.removeAllElements();

            if (AlberenConstants.vSize != null && AlberenConstants.vSize.size() > 0)
                AlberenConstants.vSize.removeAllElements();

            if (AlberenConstants.vFrom != null && AlberenConstants.vFrom.size() > 0)
                AlberenConstants.vFrom.removeAllElements();

            if (AlberenConstants.vCampainBanner != null && AlberenConstants.vCampainBanner.size() > 0)
                AlberenConstants.vCampainBanner.removeAllElements();


            if (AlberenConstants.vCampainBanner50 != null && AlberenConstants.vCampainBanner50.size() > 0)
                AlberenConstants.vCampainBanner50.removeAllElements();

            if (AlberenConstants.vCampainBanner250 != null && AlberenConstants.vCampainBanner250.size() > 0)
                AlberenConstants.vCampainBanner250.removeAllElements();

            if (AlberenConstants.vCampainBannerContentType50 != null && AlberenConstants.vCampainBannerContentType50.size() > 0)
                AlberenConstants.vCampainBannerContentType50.removeAllElements();

            if (AlberenConstants.vCampainBannerContentType250 != null && AlberenConstants.vCampainBannerContentType250.size() > 0)
                AlberenConstants.vCampainBannerContentType250.removeAllElements();


            if (AlberenConstants.vNativeTitle != null && AlberenConstants.vNativeTitle.size() > 0)
                AlberenConstants.vNativeTitle.removeAllElements();

            if (AlberenConstants.vNativeSubTitle != null && AlberenConstants.vNativeSubTitle.size() > 0)
                AlberenConstants.vNativeSubTitle.removeAllElements();

            if (AlberenConstants.vNativeRating != null && AlberenConstants.vNativeRating.size() > 0)
                AlberenConstants.vNativeRating.removeAllElements();

            if (AlberenConstants.vNativeBottomText != null && AlberenConstants.vNativeBottomText.size() > 0)
                AlberenConstants.vNativeBottomText.removeAllElements();

            if (AlberenConstants.vNativePkgName != null && AlberenConstants.vNativePkgName.size() > 0)
                AlberenConstants.vNativePkgName.removeAllElements();

            if (AlberenConstants.vNativeEarnValue != null && AlberenConstants.vNativeEarnValue.size() > 0)
                AlberenConstants.vNativeEarnValue.removeAllElements();

            if (AlberenConstants.vNativeDescription != null && AlberenConstants.vNativeDescription.size() > 0)
                AlberenConstants.vNativeDescription.removeAllElements();

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "initialiseCreativeVector()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "initialiseCreativeVector()");
        }

        DebugTrack.logThread("ParseCreativeData", "end initialiseCreativeVector M");
    }


    /**
     * Reads the stream line by line into one string and closes the stream when done. A failure
     * part-way returns the text read up to that point.
     */
    protected static String convertStreamToString(InputStream is) {

        DebugTrack.logThread("ParseCreativeData", "Start convertStreamToString M");
        StringBuilder sb = new StringBuilder();
        try {
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    // Every line, including the last, gets a "\n", so "a\r\nb" becomes "a\nb\n".
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                DebugTrack.SendExceptionReport(e.toString(), "convertStreamToString()", "", "", "", "", "Aj", 0);
                int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                DebugTrack.log("e", "Exception  convert stream to string  : " + e, "Aj", lineNumber, "convertStreamToString()");
            } finally {
                try {
                    // The stream is closed whether or not the read loop finished, so callers must
                    // not reuse it.
                    is.close();
                } catch (IOException e) {
                    DebugTrack.SendExceptionReport(e.toString(), "convertStreamToString()", "", "", "", "", "Aj", 0);
                    int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                    DebugTrack.log("e", "Exception   istream : " + e, "Aj", lineNumber, "convertStreamToString");
                }
            }
        } catch (Exception e) {
            // A null stream makes the reader constructor throw before the inner try, so the stream
            // is never closed and an empty string is returned.
            DebugTrack.SendExceptionReport(e.toString(), "convertStreamToString()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "convertStreamToString()");
        }
        DebugTrack.logThread("ParseCreativeData", "end convertStreamToString M");
        return sb.toString();
    }


    /**
     * Blocks the calling thread until the worker stores a body, an I/O error is reported, or the
     * poll budget is spent, and then returns byteArr. The fields reset at the start are shared
     * with the worker, so the resets must finish before requestToServer starts it.
     */
    public byte[] fetchData(String strURL) {

        // Clearing the previous result and flags keeps a late value from an earlier fetch from
        // ending this wait or being returned.
        boolKeepLoading = true;
        boolTerminated = false;
        boolConnectionOpened = false;
        boolReadData = false;
        byteArr = null;
        szResponse = "";
        iTimeOut = 0;
        szUrl = strURL;

        try {

            // The worker starts before polling begins; requestToServer returns at once without
            // waiting for the connection.
            requestToServer(szUrl);

            DebugTrack.logThread(className, "Start fetchData M");
            // poll until the request thread reports success or the timeout is reached
            while (boolKeepLoading) {

                try {

                    // Each poll adds 100 to iTimeOut and then sleeps 200 ms, so the default
                    // iSetTimeOut of 4000 is reached after 40 polls, about 8 seconds of waiting.
                    if (iTimeOut < iSetTimeOut && !boolReadData) {
                        iTimeOut += 100;
                    } else if (iTimeOut >= iSetTimeOut && !boolReadData) {

                        // On timeout the wait ends with byteArr still null unless the worker
                        // already stored a body. boolTimeover is set to true and is not cleared
                        // anywhere in this class.
                        boolTerminated = true;
                        boolKeepLoading = false;
                        AlberenConstants.boolTimeover = true;
                        iTimeOut = 0;
                        break;
                    } else {
                        // Once the worker has read data the counter restarts, and the "success"
                        // check below ends the loop.
                        iTimeOut = 0;
                    }
                    // The 200 ms sleep sets the poll rate; changing it changes how long a given
                    // iSetTimeOut lasts.
                    Thread.sleep(200);

                } catch (Exception e) {
                    // An interrupt during the sleep is only logged, and polling continues with the
                    // same counters.
                    DebugTrack.SendExceptionReport(e.toString(), "fetchData()", "", "", "", "", "Aj", 0);
                    lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                    DebugTrack.log("e", "Exception  fetch date" + e, className, lineNumber, "fetchData()");
                }

                // The worker writes "success" only after assigning byteArr, so the value returned
                // after this check is that worker's body.
                if (szResponse.equalsIgnoreCase("success")) {
                    szResponse = "";
                    boolKeepLoading = false;
                }

            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "fetchData()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "fetchData()");
        }
        DebugTrack.logThread(className, "End fetchData M");
        // The result is null when no worker stored a body, which happens on timeout, an I/O
        // failure, a non-200 status, or no network.
        return byteArr;
    }


    /**********************************
     * making request
     ***************************************/

    public void requestToServer(final String url) {

        // These flags are reset here as well as in fetchData, because the worker's checks depend
        // on them being false until openHttpConnection and the read succeed.
        boolConnectionOpened = false;
        boolReadData = false;


        try {
            // The new thread is stored in worker before it starts. Only the most recent worker
            // therefore passes the worker == this checks, and a thread from an earlier call drops
            // its result.
            worker = new Thread() {
                public void run() {

                    DebugTrack.logThread(className, "Start requestToServer T");
                    InputStream is = null;
                    DataInputStream dis = null;

                    // Each attempt opens its own connection; with istrHitURLTimes at 1 there is a
                    // single attempt.
                    for (int ii = 0; ii < istrHitURLTimes; ii++) {

                        try {

                            // Without network the stream stays null and nothing is read. The
                            // worker then ends quietly and fetchData waits out its full timeout.
                            if(AlberenConstants.isNetworkAvailable(AlberenConstants.appContext))
                            {
                                is = openHttpConnection(url);
                            }

                            // The body is read only when a 200 response opened the stream and
                            // fetchData has not already given up. A late response after a timeout,
                            // or one that a newer request has replaced, is dropped, not stored.
                            if (boolConnectionOpened && !boolTerminated && worker == this && is != null) {
                                dis = new DataInputStream(is);

                                // The body is collected into a fresh in-memory buffer and copied
                                // into byteArr only after the stream reaches its end.
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                byte readBuffer[] = new byte[5000];
                                int bytesRead;

                                // Reads up to 5000 bytes at a time until end of stream; each
                                // blocking read is limited by the read timeout set in
                                // openHttpConnection.
                                while ((bytesRead = dis.read(readBuffer, 0, 5000)) != -1) {

                                    baos.write(readBuffer, 0, bytesRead);
                                    readBuffer = new byte[5000];
                                }
                                // A newer request started while this body was downloading, so this
                                // worker leaves byteArr and the flags untouched.
                                if (worker != this)
                                    break;
                                byteArr = baos.toByteArray();
                                baos.flush();

                                // A short body still counts as success and is returned; a 150-byte
                                // body adds 1 to iXmlFailure, while a 5000-byte body does not.
                                if (byteArr.length < 200)
                                    iXmlFailure++;

                                // byteArr is assigned before these flags, so fetchData never sees
                                // "success" without the body this worker read.
                                szResponse = "success";
                                boolReadData = true;
                                if (baos != null) {
                                    baos.close();
                                }
                            }
                        } catch (Exception e) {
                            // Read or stream errors are only logged. The flags stay false, so
                            // fetchData keeps waiting until its timeout unless openHttpConnection
                            // already cleared boolKeepLoading.
                            DebugTrack.SendExceptionReport(e.toString(), "requestToServer()", "", "", "", "", "Aj", 0);
                            lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                            DebugTrack.log("e", "Exception io  : " + e, className, lineNumber, "requestToServer()");
                        } finally {

                            // The worker's streams are closed and nulled after each attempt, so
                            // the is != null test above cannot pick up a stream left from an
                            // earlier attempt.
                            if (dis != null) {
                                try {
                                    dis.close();
                                    dis = null;
                                } catch (Exception e) {
                                    DebugTrack.SendExceptionReport(e.toString(), "requestToServer()", "", "", "", "", "Aj", 0);
                                    lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    DebugTrack.log("e", "Exception   : " + e, className, lineNumber, "requestToServer()");
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                    is = null;
                                } catch (Exception e) {
                                    DebugTrack.SendExceptionReport(e.toString(), "requestToServer()", "", "", "", "", "Aj", 0);
                                    lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    DebugTrack.log("e", "Exception  request server  : " + e, className, lineNumber, "requestToServer()");
                                }
                            }
                        }
                    }

                    DebugTrack.logThread(className, "End requestToServer T");
                }

            };
            // If creating or starting the thread fails, the catch only logs, and fetchData then
            // polls until it times out.
            worker.start();

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "requestToServer()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "requestToServer()");
        }

    }

    /********************************* opening connection ***************************************/
    public InputStream openHttpConnection(String urlStr) {
        // Opens a GET connection on the worker thread and returns its input stream only for status
        // 200; otherwise it returns null. It also updates iXmlFailure, the fetchData wait state
        // and AlberenConstants.adRequested.
        DebugTrack.logThread(className, "Start openHttpConnection M");
        InputStream in = null;
        try {
            // Looper.prepare throws if the current thread already has a Looper. Each worker is a
            // new thread, so the first call succeeds, but a second call on the same thread would
            // reach the outer catch and return null.
            Looper.prepare();
            StringBuilder strFinalData = new StringBuilder();
            try {
                int resCode;
                // Spaces in the URL are encoded before parsing, so "a b" becomes "a%20b"; no other
                // characters are escaped.
                String requestUrl = (urlStr + strFinalData.toString()).replaceAll(" ", "%20");
                URL url = new URL(requestUrl);
                URLConnection urlConn = url.openConnection();

                // A non-HTTP scheme throws IOException here, so it takes the IOException path and
                // ends fetchData's wait at once.
                if (!(urlConn instanceof HttpURLConnection)) {
                    throw new IOException("URL is not an Http URL");
                }
                HttpURLConnection httpConn = (HttpURLConnection) urlConn;

                httpConn.setRequestMethod("GET");

                // The read timeout is set after connect, so it applies to reading the status line
                // and the body, each read limited to iSetTimeOut milliseconds.
                httpConn.connect();
                httpConn.setReadTimeout(iSetTimeOut);
                // getResponseCode blocks until the status line arrives; an I/O failure here goes
                // to the IOException catch.
                resCode = httpConn.getResponseCode();

                lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                // The full request URL, status, length and headers are logged for every response.
                DebugTrack.log("i", "79 Ad Fetch Base URL     === " + requestUrl, className, lineNumber, "openHttpConnection");
                DebugTrack.log("i", "79 Ad Fetch HTTP STATUS CODE     === " + resCode, className, lineNumber, "openHttpConnection");
                DebugTrack.log("i", "79 Ad Fetch HTTP Content Length  ====== " + httpConn.getContentLength(), className, lineNumber, "openHttpConnection");
                DebugTrack.log("i", "79 Ad Fetch header  ====== " + httpConn.getHeaderFields().toString(), className, lineNumber, "openHttpConnection");

                // Only exactly 200 counts as success; any other code, other 2xx included, raises
                // iXmlFailure. Setting iTimeOut to iSetTimeOut makes fetchData's next poll take
                // the timeout branch, so a bad status ends the wait at once instead of after about
                // 8 seconds. A worker that a newer request has replaced leaves the wait alone.
                if (resCode == HttpURLConnection.HTTP_OK) {
                    boolConnectionOpened = true;
                    in = httpConn.getInputStream();
                } else {
                    iXmlFailure++;
                    if (Thread.currentThread() == worker)
                        iTimeOut = iSetTimeOut;
                }
                // adRequested is cleared and refilled with this status code before
                // AlberenAdSDK.OnTackingChecked("ar") is called. This runs for every response,
                // successful or not, but not when an exception occurred earlier.
                AlberenConstants.adRequested.clear();
                AlberenConstants.adRequested.put("statusCode", "" + resCode);
                AlberenAdSDK.OnTackingChecked("ar");

            } catch (MalformedURLException e) {
                DebugTrack.SendExceptionReport(e.toString(), "openHttpConnection()", "", "", "", "", "Aj", 0);
                lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                DebugTrack.log("e", "Exception  malformed  : " + e, className, lineNumber, "openHttpConnection()");

            } catch (IOException e) {
                DebugTrack.SendExceptionReport(e.toString(), "openHttpConnection()", "", "", "", "", "Aj", 0);
                lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                DebugTrack.log("e", "Exception  3  : " + e, className, lineNumber, "openHttpConnection()");
                // Clearing boolKeepLoading stops fetchData's polling loop at once, and it returns
                // null. A MalformedURLException is caught above without this, so a bad URL leaves
                // fetchData waiting until its timeout. A replaced worker leaves the wait alone.
                if (Thread.currentThread() == worker)
                    boolKeepLoading = false;
            }


            DebugTrack.logThread(className, "End openHttpConnection M");
        } catch (Exception e) {
            // The outer catch handles errors outside the inner try, such as the Looper.prepare
            // failure, and leaves the result null.
            DebugTrack.SendExceptionReport(e.toString(), "openHttpConnection()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "openHttpConnection()");
        }
        // The stream is non-null only after a 200 status; the worker closes it after reading.
        return in;
    }


    //////////////////////////// Wrapper parser Start/////////////////////////////////
    public String getstrWrapper(String strUrl) {
        // Downloads a document as newline-joined text after MacroHandling.MacroReplacing has
        // rewritten the URL. It runs on the calling thread, has no timeout of its own, and returns
        // whatever text was read before any failure.
        DebugTrack.logThread(className, "Start getstrWrapper M");
        StringBuilder text = new StringBuilder();
        try {
            // Spaces are encoded only after macro replacement, so spaces produced by the
            // replacement are also turned into %20.
            String hitUrl = MacroHandling.MacroReplacing(strUrl).replace(" ", "%20");
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(hitUrl).openConnection();
            // getInputStream throws for an error status, so such a response returns an empty
            // string instead of the error body.
            InputStreamReader inputreader = new InputStreamReader(httpConnection.getInputStream());
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;

            // Every line is appended with a trailing '\n', so a two-line body "a" and "b" comes
            // back as "a\nb\n".
            while (true) {
                line = buffreader.readLine();
                if (line == null)
                    break;
                text.append(line);
                text.append('\n');
            }

            try {
                // Closing the reader and disconnecting are caught separately, so a failure in one
                // still lets the other run and the text is returned.
                inputreader.close();
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "getstrWrapper()", "", "", "", "", "Aj", 0);
                DebugTrack.log("e", e.toString(), "Aj", 0, "getstrWrapper()");
            }

            try {
                httpConnection.disconnect();
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "getstrWrapper()", "", "", "", "", "Aj", 0);
                DebugTrack.log("e", e.toString(), "Aj", 0, "getstrWrapper()");
            }

        } catch (Exception e) {
            // An exception stops the read where it happened, and the text gathered so far is
            // returned.
            DebugTrack.SendExceptionReport(e.toString(), "getstrWrapper()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "getstrWrapper()");

        }
        DebugTrack.logThread(className, "End getstrWrapper M");
        return text.toString();
    }


    /**
     * Asks a public lookup service for the caller's IP as JSON and caches the "ip" field in the
     * default SharedPreferences. It returns the cached value, or an empty string if anything
     * fails. The request runs on the calling thread.
     */
    public static String getIpAddress() {
        String value = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("http://ip2country.sourceforge.net/ip2c.php?format=JSON");
            // This blocks until the service answers; on Android's main thread the network call
            // throws, and the catch turns that into an empty result.
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            entity.getContentLength();
            String body = EntityUtils.toString(entity);
            JSONObject jsonObject = new JSONObject(body);
            // getString throws JSONException when the reply has no "ip" field, which also yields
            // an empty result.
            String ip = jsonObject.getString("ip");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);

            // Only values longer than 5 characters replace the cached one; a shorter reply leaves
            // the previous cached value in place.
            if (ip.length() > 5) prefs.edit().putString("ip", ip).commit();

            // Returns the cached value, which is this reply when it was saved or an earlier one
            // otherwise. The literal default applies only when nothing has ever been stored.
            value = prefs.getString("ip", "::1");


        } catch (Exception e) {
            // Any failure, network or parsing, leaves value at its initial empty string, and the
            // cached preference is not consulted.
            DebugTrack.SendExceptionReport(e.toString(), "getIpAddress()", "", "", "", "", "Aj", 0);
            DebugTrack.log("e", e.toString(), "Aj", 0, "getIpAddress()");
        }
        return value;
    }

}
