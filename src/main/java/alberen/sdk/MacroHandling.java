/*
 * Scans a URL template for brace tokens and the bracket timestamp token, asks value() for each
 * name and splices the URL-encoded result back in with appendReplacement and appendTail. value()
 * reads AlberenConstants, Parameter, DisplayAds and Android settings; it returns null for an
 * unknown name, so that token stays as written, and "" when a lookup throws, so that token
 * disappears. If the scan itself fails, the template comes back unchanged.
 */
package alberen.sdk;

import android.content.Context;
import android.provider.Settings;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the placeholders of the SDK's URL templates (AlberenConstants.replaceParameter,
 * userDetail, strProfileUrl) with their URL-encoded values. It runs on the UI thread too, so it
 * reads only values that are already at hand and blocks on nothing. A placeholder without a
 * value on this device is replaced by "".
 */
public class MacroHandling {

	/**
	 * Group 1 holds the name inside braces, for example "ip" from "{ip}", while "[timestamp]"
	 * matches the second branch and leaves group 1 null.
	 */
	private static final Pattern MACRO = Pattern.compile("\\{([A-Za-z_0-9]+)\\}|\\[timestamp\\]");

	public static String MacroReplacing(String url) {
		if (url == null) {
			return "";
		}
		try {
			Matcher m = MACRO.matcher(url);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				// The bracket form has no group 1, so it is looked up under the name "timestamp".
				String name = m.group(1) == null ? "timestamp" : m.group(1);
				String value = value(name);
				if (value == null) {
					// Not one of the SDK's placeholders: left as it is.
					value = m.group();
				} else {
					// A value such as "a b&c" becomes "a+b%26c", so it cannot break the query
					// string.
					value = URLEncoder.encode(value, "UTF-8");
				}
				// quoteReplacement keeps any $ or \ in the value literal, so appendReplacement
				// does not read them as group references.
				m.appendReplacement(sb, Matcher.quoteReplacement(value));
			}
			// Copies the text after the last token, so the rest of the URL is not lost.
			m.appendTail(sb);
			return sb.toString();
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "MacroHandling", 0, "MacroReplacing()");
			// On any failure the caller gets the untouched template.
			return url;
		}
	}

	private static String value(String name) {
		Context ctx = AlberenConstants.appContext;
		Parameter p = Parameter.getInstance();
		try {
			// name is never null here: it is either group 1 of a match or "timestamp".
			switch (name) {
				case "publisher_id": return AlberenConstants.strPublisherId;
				case "adid": return AlberenConstants.strAdId == null ? "" : AlberenConstants.strAdId;
				case "adidmd5": return Parameter.md5(AlberenConstants.strAdId);
				case "adidsha1": return Parameter.SHA1(AlberenConstants.strAdId);
				case "ip": return AlberenConstants.strIp;
				case "screenWidth": return "" + DisplayAds.widthstatic;
				case "screenHeight": return "" + DisplayAds.heightstatic;
				case "osv": return p.getOSversion();
				case "platform": return AlberenConstants.OS;
				case "device_brand":
				case "device_manufacture": return AlberenConstants.brand;
				case "device_model": return AlberenConstants.model;
				case "ajv": return AlberenConstants.ajv;
				case "v": return AlberenConstants.v;
				case "apv": return p.AppVersion();
				case "apvc": return "" + p.AppVersionCode();
				case "carrier": return p.getCarrierName(ctx);
				case "contype": return p.getConnectionType(ctx);
				case "speed": return p.getConnectionSpeed(ctx);
				case "pkg_name": return p.getPackageName(ctx);
				case "app_name": return "" + ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
				case "lat": return AlberenConstants.strlat;
				case "lan": return AlberenConstants.strlon;
				case "country": return AlberenConstants.strCountry;
				case "city": return AlberenConstants.strCity;
				case "street": return AlberenConstants.strStreet;
				case "ua": return AlberenConstants.strUa;
				case "profile_id": return ctx.getSharedPreferences("Profile_id", Context.MODE_PRIVATE).getString("pid", "");
				case "u_age": return AlberenConstants.age;
				case "u_gender": return AlberenConstants.gender;
				case "u_lang": return AlberenConstants.language;
				case "u_dob": return AlberenConstants.dob;
				case "u_email": return AlberenConstants.email;
				case "u_cid": return AlberenConstants.complilationId;
				case "u_clang": return AlberenConstants.contentLanguage;
				case "custom": return AlberenConstants.customVaraible;
				// Gives a number from 0 to 2147483646.
				case "random": return "" + new Random().nextInt(Integer.MAX_VALUE);
				case "timestamp": return "" + System.currentTimeMillis();
				case "date": return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				case "time": return new SimpleDateFormat("HH:mm:ss").format(new Date());
				case "android_id": return androidId(ctx);
				case "android_id_md5": return Parameter.md5(androidId(ctx));
				case "android_id_sha1": return Parameter.SHA1(androidId(ctx));
				// These names are known but have no value on this path, so they return "" and the
				// token is removed rather than kept.
				case "reason": case "bannerlocation": case "appurl": case "device_id": case "device_id_md5":
				case "device_id_sha1": case "default_account_number": case "wifi_mac_id": case "telco_code":
				case "telco_mnc": case "telco_mcc": case "imsi": return "";
				// null marks an unknown name, which makes MacroReplacing keep the token.
				default: return null;
			}
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "MacroHandling", 0, "value()");
			// A lookup that throws removes the token instead of leaving it in the URL.
			return "";
		}
	}

	private static String androidId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing ANDROID_ID becomes "", so the md5 and SHA1 variants get "" rather than null.
		return id == null ? "" : id;
	}
}
