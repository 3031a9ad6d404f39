/*
 * Routes SDK diagnostics two ways: to the Android log, gated by per-level flags in
 * AlberenConstants, and to remote HTTP endpoints as URL-encoded form posts sent from a newly
 * started background thread. Catch blocks in this document call SendExceptionReport and log as a
 * pair. SendExceptionReport logs first and then posts only while crash tracking is active.
 * SendFailureReport posts publisher and device fields to the failure URL. Both uploads stamp their
 * payload with getdateTime, and each upload thread writes start and end markers through logThread,
 * which uses the same debug flag as log.
 */
package alberen.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * Custom Debug Class 
 * </p>
 *
 */
public class DebugTrack  {
	
	/**
	 * Tag passed as the class name when this class reports its own failures.
	 */
	static String className = "DebugTrack";
	static Activity activity;
	
	/**
	 * <p>
	 * Log method without a method name; does nothing
	 * </p>
	 * 
	 * @param logLevel
	 * 				d = debug, i = info, e = error, w = warning
	 * @param message
	 * @param ClassName
	 * @param LineNo
	 */
	public static void log(String logLevel ,String message, String ClassName, int LineNo){
		
		try{
			
		}
		catch (Exception e){
		}
	}
	
	/**
	 * <p>
	 * Writes the message to the Android log
	 * if the flag for its type is set
	 * </p>
	 * 
	 * @param logLevel
	 * @param message
	 * @param ClassName
	 * @param LineNo
	 * @param methodName
	 */
	public static void log(String logLevel ,String message, String ClassName, int LineNo, String methodName){
		
		// The level letter is compared case-insensitively, so "D" and "d" both pick the debug
		// branch. A letter other than d, e, w or i writes nothing, and a null level throws inside
		// the try and ends up in the catch.
		try{
			
				if (logLevel.equalsIgnoreCase("d"))
				{
					if(AlberenConstants.flagdebug) 
					{
						Log.d(ClassName, "methodName"+methodName+"Line no "+LineNo+" "+message);
					}
				}
				else if (logLevel.equalsIgnoreCase("e"))
				{
					if(AlberenConstants.flagerror) 
					{
						Log.e(ClassName, "methodName"+methodName+"Line no "+LineNo+"  " + message );
					}
				}
				else if (logLevel.equalsIgnoreCase("w"))
				{
					if(AlberenConstants.flagwarning) 
					{
						Log.w(ClassName, "methodName"+methodName+"Line no "+LineNo+"  "+ message );
					}
					
				}
				else if (logLevel.equalsIgnoreCase("i"))
				{
					if(AlberenConstants.flaginfo){
						Log.w(ClassName, "methodName"+methodName+"Line no "+LineNo+"  "+ message );
					}
				}
				
				
		}
		catch (Exception e){
			// A failure here is both posted and logged at error level, and the error log call goes
			// back into this method.
			SendExceptionReport(e.toString(), "log()", "", "", "", "", className, 0);
			log("e",e.toString(), className, 0, "log()");
		}
	}
	
	/**
	 *<p>
	 *Thread start / end logs
	 *</p>
	 *
	 *@param ClassName
	 *@param message
	 */
	public static void logThread(String ClassName, String message){
		
		try{
			// Uses the same debug flag as log's "d" level but writes at warning priority.
			if(AlberenConstants.flagdebug) {
				Log.w(ClassName, "  "+message );
			}
		}
		catch (Exception e){
			SendExceptionReport(e.toString(), "logThread()", "", "", "", "", className, 0);
			log("e",e.toString(), className, 0, "logThread()");
		}
	}
	
	public static void toast(Context context,String msg){
	}
	
	/**
	 * <p>
	 * Send Failure Report
	 * </p>
	 */
	static void SendFailureReport(){
		try{
			// The upload runs on its own thread so the HTTP round trip does not hold up the
			// caller; the method returns as soon as the thread is started.
			Thread thread = new Thread(new Runnable(){
				
				// Holds the line number read from the stack when an upload error is logged.
				int lineNumber;
				public void run() {
					
					logThread(className, "Start SendFailureReport Thread");
					// A URL of four characters or fewer is treated as unset and no request is
					// sent, though the start and end markers are still logged.
					if (AlberenConstants.Failure_url.length()>4) {
					    
					    HttpPost httpPost = new HttpPost(AlberenConstants.Failure_url);
						try {
							
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
							nameValuePair.add(new BasicNameValuePair( "publisher_id", AlberenConstants.strPublisherId));
							// Failure reports always send zone_id empty.
							nameValuePair.add(new BasicNameValuePair( "zone_id", ""));
							nameValuePair.add(new BasicNameValuePair( "os", AlberenConstants.OS_version));
							nameValuePair.add(new BasicNameValuePair( "os_name", AlberenConstants.OS));
							nameValuePair.add(new BasicNameValuePair( "model", AlberenConstants.model));
							nameValuePair.add(new BasicNameValuePair( "manufacturer", AlberenConstants.brand));
							nameValuePair.add(new BasicNameValuePair( "ajv", AlberenConstants.ajv));
							nameValuePair.add(new BasicNameValuePair( "datetime", getdateTime()));
							
							// The fields are form-encoded as UTF-8 before the post is executed.
							httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
							HttpResponse response = new DefaultHttpClient().execute(httpPost);
							// The response body is read fully into a string and written to the
							// debug log.
							log("d","79 Failure Status " + EntityUtils.toString(response.getEntity()), className, 0, "SendFailureReport");
						} catch (UnsupportedEncodingException e) {
							// Index 2 of the current thread's stack trace supplies the line number
							// passed to log.
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("e","e :"+e, className, lineNumber, "SendFailureReport");
						}
						catch (Exception e) {
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("e","e :"+e, className, lineNumber, "SendFailureReport");
						}	
						
					}	
					
					logThread(className, "End SendFailureReport Thread");
				}
			});thread.start();
		}catch(Exception e){
			// Only creating or starting the thread can fail here, and that failure is reported
			// under the SendExceptionReport() label.
			SendExceptionReport(e.toString(), "SendExceptionReport()", "", "", "", "", className, 0);
			log("e",e.toString(), className, 0, "SendExceptionReport()");
		}
	}
	
	/**
	 * <p>
	 * Send error message to server, 
	 * if CrashTrackingActive is true
	 * </p>
	 * 
	 * @param exception
	 * @param clas_method
	 * @param downloadurl
	 * @param publisherid
	 * @param zoneid
	 * @param extra_flag
	 * @param className
	 * @param lineNumber
	 */
	public static void SendExceptionReport(final String exception, final String clas_method, final String downloadurl, final String publisherid, final String zoneid,final String extra_flag, String className, int lineNumber){	
		// The error is logged locally before the crash-tracking check, so it reaches the log even
		// when uploads are off.
		log("e", "error is "+exception+" "+clas_method, className, lineNumber, "SendExceptionReport");
		try{
			// Nothing is posted unless isCrashTrackingActive is set.
			if(AlberenConstants.isCrashTrackingActive){
				//New thread to upload data on server
				Thread thread = new Thread(new Runnable(){
					int lineNumber;
					public void run() {
						
						// Thread markers and errors from this upload are tagged DisplayAds rather
						// than the className argument.
						logThread("DisplayAds", "Start SendExceptionReport Thread");						
						
						HttpClient httpClient = new DefaultHttpClient();
						HttpPost httpPost = new HttpPost(AlberenConstants.Crash_url);
						
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
						nameValuePair.add(new BasicNameValuePair( "exception", exception));
						nameValuePair.add(new BasicNameValuePair( "class_method", clas_method ));
						nameValuePair.add(new BasicNameValuePair( "download_url", downloadurl));
						nameValuePair.add(new BasicNameValuePair( "publisher_id", publisherid));
						nameValuePair.add(new BasicNameValuePair( "zone_id", zoneid ));
						nameValuePair.add(new BasicNameValuePair( "extra_flag", extra_flag));
						nameValuePair.add(new BasicNameValuePair( "os", AlberenConstants.OS_version));
						nameValuePair.add(new BasicNameValuePair( "os_name", AlberenConstants.OS));
						nameValuePair.add(new BasicNameValuePair( "model", AlberenConstants.model));
						nameValuePair.add(new BasicNameValuePair( "manufacturer", AlberenConstants.brand));
						nameValuePair.add(new BasicNameValuePair( "ajv", AlberenConstants.ajv));
						nameValuePair.add(new BasicNameValuePair( "datetime", getdateTime()));
						
						try {
							
							// Uses the form entity's default charset, unlike the UTF-8 that
							// SendFailureReport uses. If encoding fails, the error is logged and
							// the post still goes ahead without this body.
							httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
						} catch (UnsupportedEncodingException e) {
							
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("e","e :  " + e, "DisplayAds", lineNumber, "SendExceptionReport");
						}
						
						try {
							
							// Illegal-state, protocol, I/O and all other failures are caught
							// separately, but each is handled the same way, with an error log.
							HttpResponse response = httpClient.execute(httpPost);
							
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("d","Http Response :  " + response.toString(), "DisplayAds", lineNumber, "SendExceptionReport");
							
							String responseBody = EntityUtils.toString (response.getEntity());
							
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							// Logs the response body followed by the list of fields that were
							// sent.
							log("d","79 Crash Status " + responseBody.toString()+nameValuePair, "DisplayAds", lineNumber, "SendExceptionReport");
							
						}catch(IllegalStateException ie){
							
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("e","e :  " + ie, "DisplayAds", lineNumber, "SendExceptionReport");
						}
						catch(ClientProtocolException e){
							
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("e","e :  " + e, "DisplayAds", lineNumber, "SendExceptionReport");
						}
						catch(IOException e){
							
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("e","e :  " + e, "DisplayAds", lineNumber, "SendExceptionReport");
						}
						catch(Exception e){
							
							lineNumber=Thread.currentThread().getStackTrace()[2].getLineNumber();
							log("e","e :  " + e, "DisplayAds", lineNumber, "SendExceptionReport");
						}
						logThread("DisplayAds", "End SendExceptionReport Thread");
					}
				});
				thread.start();
			}
		}catch (Exception e){
			// A failure while starting the upload is reported by calling this same method again
			// with DebugTrack as the class name.
			SendExceptionReport(e.toString(), "SendExceptionReport()", "", "", "", "", "DebugTrack", 0);
			log("e",e.toString(), "DebugTrack", 0, "SendExceptionReport()");
		}
	}
	/**
	 * Formats the current time in the default locale's default date-time style, so the text sent
	 * to the server depends on the device's locale and time zone.
	 */
	public static String getdateTime() {
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}
	
}
