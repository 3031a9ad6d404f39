package alberen.sdk;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one tracking hit: the URL's macros are replaced ({bannerlocation} by the location), then
 * each "|"-separated URL is sent as a GET; "" and "na" are skipped. A URL that can't be sent now,
 * offline or failed, is kept in the QuequeManager queue for a later resend.
 */
public class TrackingProcessor implements Runnable {

	String strUrl, strType, strLocation;

	public TrackingProcessor(String url, String type, String location) {
		this.strUrl = url;
		this.strType = type;
		this.strLocation = location;
	}

	@Override
	public void run() {
		try {
			for (String url : strUrl.split("\\|")) {
				if (url.trim().length() == 0 || url.trim().equalsIgnoreCase("na")) {
					continue;
				}
				if (!AlberenConstants.isNetworkAvailable(AlberenConstants.appContext) || !send(url)) {
					new QuequeManager(AlberenConstants.appContext).addQuequeUrl(strType, "1", url, strLocation);
				}
			}
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "TrackingProcessor", 0, "run()");
		}
	}

	private boolean send(String url) {
		HttpURLConnection connection = null;
		try {
			String hitUrl = MacroHandling.MacroReplacing(url.trim().replace("{bannerlocation}", strLocation));
			connection = (HttpURLConnection) new URL(hitUrl.replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int code = connection.getResponseCode();
			DebugTrack.log("i", strType + " hit " + code + " " + hitUrl, "TrackingProcessor", 0, "send()");
			return code < 400;
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "TrackingProcessor", 0, "send()");
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
