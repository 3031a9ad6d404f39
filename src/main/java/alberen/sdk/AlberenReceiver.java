/*
 * Handles incoming broadcasts by releasing the shared media player on a phone-state change,
 * resolving the publisher id, and storing the context in shared static state. It then initializes
 * runtime variables and, only while the service flag is set, starts the ad SDK after a short
 * delay.
 */
package alberen.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class AlberenReceiver extends BroadcastReceiver {

	String className = "AlberenReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugTrack.logThread(className, "Start onReceive R");
		try {

			if (intent.getAction().equals(
					TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					&& AlberenConstants.mp != null) {
				AlberenConstants.mp.release();
			}

			try {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				// The empty default means a missing key leaves any publisher id already held in
				// AlberenConstants unchanged.
				String strPId = prefs.getString("pID", "");
				if (strPId.length() > 0) {
					AlberenConstants.strPublisherId = strPId;
				}
			} catch (Exception e) {

			}

			// Falls back to the Downloads file only when neither the earlier value nor the
			// preferences supplied an id.
			if (AlberenConstants.strPublisherId.length() < 1) {
				AlberenConstants.strPublisherId = readPublisherId(context);
			}

			AlberenConstants.appContext = context;
			APC.getInstance().initializingRuntimeVariables();

			if (AlberenConstants.isServiceRunning) {
				AlberenConstants.urlSet();
				final AlberenAdSDK adSDK = new AlberenAdSDK();
				// delay in milliseconds
				long startDelay = 100;
				// The Handler binds to the looper of the thread running onReceive, so the posted
				// code runs on that same thread.
				Handler handler = new Handler();
				// Only run() is used here, through postDelayed; the Thread itself is never
				// started.
				handler.postDelayed(new Thread() {
					@Override
					public void run() {
						adSDK.StartAdSDK(context);
					}
				}, startDelay);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onReceive()", "", "",
					"", "", "AlberenReceiver", 0);
			DebugTrack.log("e", e.toString(), "AlberenReceiver", 0,
					"onReceive()");
		}
		DebugTrack.logThread(className, "End onReceive R");
	}
	
	private String readPublisherId(Context cont) {
		String text = "";
		try {
			File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// The file name is the md5 of the package name plus ".txt".
			String fName = Parameter.md5(cont.getPackageName()) + ".txt";
			File file = new File(downloadsDir, fName);
			if (file.exists()) {
				StringBuilder sb = new StringBuilder();
				try {
					BufferedReader br = new BufferedReader(new FileReader(file));
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
						sb.append('\n');
					}
					br.close();
					text = sb.toString();
				} catch (IOException e) {
				}
			}
		}catch(Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),"readPublisherId()","","","","","AlberenReceiver",0);
			DebugTrack.log("e", e.toString(), "AlberenReceiver", 0, "readPublisherId()");
		}
		// Trimming drops the newline appended after each line, so a one-line file yields just its
		// text; an empty result means the file was missing or unreadable.
		return text.trim();
	}

}
