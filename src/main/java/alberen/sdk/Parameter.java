/*
 * Gathers device, network, location and app values and offers static hashing and encoding helpers.
 * Instance methods are reached through the singleton that getInstance creates on first use; md5,
 * SHA1 and doubleBase64 are static and need no instance. Most methods catch their own exceptions,
 * report them through DebugTrack.SendExceptionReport and DebugTrack.log, and return a default such
 * as an empty string or zeros. getConnectionSpeed and getConnectionType read the same active
 * NetworkInfo and map its subtype to a generation label and to a radio family. AppVersion and
 * AppVersionCode read AlberenConstants.appContext instead of a passed context.
 */
package alberen.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Parameter
{  
	/**
	 * Set on the first getInstance call and returned unchanged by every later one.
	 */
	private static Parameter _instance= null;
	/**
	 * The TelephonyManager network-type values under this class's names. A switch cannot list one
	 * of them together with its TelephonyManager twin, because equal case labels do not compile.
	 */
	public static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;
	public static final int NETWORK_TYPE_EVDO_B = TelephonyManager.NETWORK_TYPE_EVDO_B;
	public static final int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;
	public static final int NETWORK_TYPE_EHRPD = TelephonyManager.NETWORK_TYPE_EHRPD;
	public static final int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;
	int lineNumber;
	String TAG="Parameter";
	String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
	String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1); 
	/**
	 * The constructor is private, so this is the only way to obtain an instance.
	 */
	public static Parameter getInstance() 
	{
		try
		{
			if (_instance == null) 
			{
				_instance = new Parameter();
			}		
		}catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "getInstance()", "", "", "", "", "Parameter",0); 
			DebugTrack.log("e",e.toString(),"Parameter",0,"getInstance()");
		}
		return _instance; 
	}

	private Parameter() 
	{
	}
	
	/**PURPOSE 	: getting value for OS version
	 * RETURN  	: String value
	 */
	public String getOSversion() 
	{
		// Stays empty if reading Build.VERSION.RELEASE throws.
		String OSversionRelease = "";
		try
		{
			OSversionRelease = android.os.Build.VERSION.RELEASE;
		}catch(Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "getOSversion()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"getOSversion()");
		}
	    return OSversionRelease;
	}	
	

	/**PURPOSE 	: getting value for OS_name
	 * RETURN  	: String value
	 */
	public String getOSName() 
	{
		return "android";
	}
	
	
	/**PURPOSE 	: getting value for connection_speed
	 * RETURN  	: String value
	 */
	public String getConnectionSpeed(Context Ctx)
	{
		// Wi-Fi and every non-mobile type give an empty string; only mobile subtypes get a label.
		// Example: TYPE_MOBILE with NETWORK_TYPE_EDGE gives "2G", with NETWORK_TYPE_LTE "4G", with
		// NETWORK_TYPE_UMTS "3G".
		String connectionClass = "";
		try
		{
		    ConnectivityManager conMan = (ConnectivityManager) Ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo info = conMan.getActiveNetworkInfo();
		    
		    // With no active network getActiveNetworkInfo returns null, this line throws, the
		    // catch reports it, and the empty default is returned.
		    int netType = info.getType();
		    int netSubtype = info.getSubtype();
		    
		    if (netType == ConnectivityManager.TYPE_WIFI) 
		    {
		    	connectionClass = "";
		    } 
		    else if (netType == ConnectivityManager.TYPE_MOBILE) 
		    {
		    	switch (netSubtype) 
		    	{
		    	
		    	case TelephonyManager.NETWORK_TYPE_1xRTT:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_CDMA:
		    		connectionClass = "3G";
	                break;
		    	case NETWORK_TYPE_IDEN:
		    		connectionClass = "";
	                break; 
		    	case TelephonyManager.NETWORK_TYPE_UMTS:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		    		connectionClass = "";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_GPRS:
		    		connectionClass = "2G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_EDGE:
		    		connectionClass = "2G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_HSDPA:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_HSUPA:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_HSPA:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_EVDO_0:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_EVDO_A:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_HSPAP:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_EVDO_B:
		    		connectionClass = "3G";
	                break;
		    	case TelephonyManager.NETWORK_TYPE_LTE:
		    		connectionClass = "4G";
	                break;
		    	// eHRPD is labelled "4G" here, while getConnectionType labels it "GSM".
		    	case NETWORK_TYPE_EHRPD:
		    		connectionClass = "4G";
	                break;
	            default:
	            	connectionClass = "";
	                break;
	        }
	    } 
	    else 
	    {
	    	connectionClass = "";
	    }	
	}catch (Exception e) 
	{
		DebugTrack.SendExceptionReport(e.toString(), "getConnectionSpeed()", "", "", "", "", "Parameter",0);
		DebugTrack.log("e",e.toString(),"Parameter",0,"getConnectionSpeed()");
	}
	return connectionClass;
	}


	/**PURPOSE 	: getting value for connection_type
	 * RETURN  	: String value
	 */
	public String getConnectionType(Context Ctx)	
	{
		// Wi-Fi gives "wifi"; mobile subtypes give "CDMA" for 1xRTT, CDMA and the three EVDO
		// kinds, and "GSM" for GPRS, EDGE, UMTS, the HSPA family, eHRPD and LTE; iDEN, unknown and
		// unlisted subtypes give an empty string.
		String connectionType="";
	try
	{
    ConnectivityManager conMan = (ConnectivityManager) Ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = conMan.getActiveNetworkInfo();
    
    // Throws when no network is active, as in getConnectionSpeed, leaving the empty default.
    int netType = info.getType();
    int netSubtype = info.getSubtype();
    
    if (netType == ConnectivityManager.TYPE_WIFI) 
    {
    	connectionType = "wifi";
    } 
    else if (netType == ConnectivityManager.TYPE_MOBILE) 
    {
    	switch (netSubtype) 
    	{
    	case TelephonyManager.NETWORK_TYPE_1xRTT:
            connectionType = "CDMA";
            break;
    	case TelephonyManager.NETWORK_TYPE_CDMA:
            connectionType = "CDMA";
            break;
    	case TelephonyManager.NETWORK_TYPE_EDGE:
            connectionType = "GSM";
            break;
    	case TelephonyManager.NETWORK_TYPE_EVDO_0:
            connectionType = "CDMA";
            break;
    	case TelephonyManager.NETWORK_TYPE_EVDO_A:
            connectionType = "CDMA";
            break;
    	case TelephonyManager.NETWORK_TYPE_GPRS:
            connectionType = "GSM";
            break;
    	case TelephonyManager.NETWORK_TYPE_HSDPA:
            connectionType = "GSM";
            break;
    	case TelephonyManager.NETWORK_TYPE_HSPA:
            connectionType = "GSM";
            break;
    	case TelephonyManager.NETWORK_TYPE_HSUPA:
            connectionType = "GSM";
            break;
    	case TelephonyManager.NETWORK_TYPE_UMTS:
            connectionType = "GSM";
            break;
    	case NETWORK_TYPE_EHRPD:
            connectionType = "GSM";
            break;
    	case NETWORK_TYPE_EVDO_B:
            connectionType = "CDMA";
            break;
    	case TelephonyManager.NETWORK_TYPE_HSPAP:
            connectionType = "GSM";
            break;
    	case NETWORK_TYPE_IDEN:
            connectionType = "";
            break;
    	case NETWORK_TYPE_LTE:
            connectionType = "GSM";
            break;
    	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            connectionType = "";
            break;
        default:
        	connectionType = "";
            break;
      }
    } 
    else 
    {
    	connectionType = "";
    }	
	}catch (Exception e) 
	{
		DebugTrack.SendExceptionReport(e.toString(), "getConnectionType()", "", "", "", "", "Parameter",0);
		DebugTrack.log("e",e.toString(),"Parameter",0,"getConnectionType()");
	}
	return connectionType;
	}	
	
	
	/**PURPOSE 	: getting value for country_Code
	 * RETURN  	: String value
	 */
	public String getCountryCode(Context Ctx)
	{
		// TelephonyManager reports the ISO country code of the registered network, not of the SIM;
		// empty if the call throws.
		String networkCountryISO="";
		
		try
		{
		TelephonyManager tm = (TelephonyManager)Ctx.getSystemService(Context.TELEPHONY_SERVICE);
		networkCountryISO =  tm.getNetworkCountryIso();
		}catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "getCountryCode()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"getCountryCode()");
		}
		return networkCountryISO;
	}


	/**PURPOSE 	: getting value for app_package
	 * RETURN  	: String value
	 */
	public String getPackageName(Context Ctx)
	{  
		String packageName = ""; //e.g. com.pkg.Weather
		
		try
		{
		  packageName = Ctx.getApplicationContext().getPackageName();
		} catch (Exception e)
			{
				DebugTrack.SendExceptionReport(e.toString(), "getPackageName()", "", "", "", "", "Parameter",0);
				DebugTrack.log("e",e.toString(),"Parameter",0,"getPackageName()");
			}	
		return packageName;
	}
	
	/**PURPOSE 	: getting type of uniqueID
	 * RETURN  	: String value
	 */
	public String getUDIDHashType(){
		return "md5";
	}
	/**PURPOSE 	: getting type UDID
	 * RETURN  	: String value
	 */
	public String getUDIDType()
	{
		return "android_id";
	}
	
	/**PURPOSE 	: getting value for Provider
	 * RETURN  	: String value
	 */
	public String getCarrierName(Context Ctx)
	{
		// The name is that of the registered network operator; empty if the call throws.
		String CarrierName="";
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)Ctx.getSystemService(Context.TELEPHONY_SERVICE);
			CarrierName=telephonyManager.getNetworkOperatorName();
		}catch(Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "getCarrierName()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"getCarrierName()");
		}
		return CarrierName;
	}	
		
	/**PURPOSE 	: getting value for latitude & longitude
	 * RETURN  	: double[] array
	 */
	public double[] getLocationFromCell(Context Ctx)
	{
		// Filled at once from the last known network-provider location, or left at {0.0, 0.0} when
		// there is none.
		final double locationCoordinates[] =  new double[2];
		locationCoordinates[0]= 0.0;
		locationCoordinates[1]= 0.0;
		try
		{
				final LocationManager lm = (LocationManager) Ctx.getSystemService(Context.LOCATION_SERVICE); // Getting system location service
				Location location = null; 
			
					location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // Calling method to get location
				
				if(location!=null){		
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					locationCoordinates[0]= latitude;
					locationCoordinates[1]= longitude;
				}
				
				// The listener writes into the same array later, so a caller holding the returned
				// array can see it change after this method returns.
				LocationListener locationListener = new LocationListener() 
				{
				    public void onLocationChanged(Location location) 
				    {
							// One position is enough for the returned array; the listener is then
							// removed so it does not keep the context alive.
							lm.removeUpdates(this);
							double latitude = location.getLatitude();
							double longitude = location.getLongitude();
							locationCoordinates[0]= latitude;
							locationCoordinates[1]= longitude;
				    }

					@Override
					public void onProviderDisabled(String arg0) {}

					@Override
					public void onProviderEnabled(String arg0) {}

					@Override
					public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
					}
				};

				// minTime is 60*60*24*1000 = 86,400,000 ms, one day, and minDistance is 10 metres;
				// this overload delivers on the calling thread's Looper and throws without one,
				// which the catch turns into the coordinates already set.
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 60 * 24 * 1000, 10, locationListener);
		}catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "getLocationFromCell()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"getLocationFromCell()");
		}
		return locationCoordinates;	
	}
	
	
	
	/**PURPOSE 	: getting Countryname
	 * RETURN  	: String array
	 */
	public String[] getCountryName(Context Ctx, double lat,double lng)
	{
		// Returns {feature, locality, country}; all three stay empty when both coordinates are
		// exactly 0.0, the value getLocationFromCell gives with no fix.
		String strFeature	=	"";
		String strLocality	=	"";
		String country		=	"";
		String addressArray[]={strFeature,strLocality,country};
		try{
		if(lat!=0.0 || lng!=0.0)
		{
			Geocoder geoCoder = new Geocoder(Ctx,Locale.getDefault());
			try
			{
				// At most one result is asked for; an empty list makes get(0) throw and the inner
				// catch sets all three to empty, while fields the Address lacks come back as null.
				Address addressObj = geoCoder.getFromLocation(lat, lng, 1).get(0);
				String CountryName = addressObj.getCountryName();
				String Locality = addressObj.getLocality();
				String feature = addressObj.getFeatureName();
				strFeature		=	feature;
				strLocality		=	Locality;
				country			=	CountryName;
			}catch(Exception e)
			{
				strFeature	=	"";
				strLocality	=	"";
				country		=	"";
			}
			addressArray[0]	=	strFeature;
			addressArray[1]	=	strLocality;
			addressArray[2]	=	country;
		}
		}catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "getCountryName()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"getCountryName()");
		}
		return addressArray;
	}
	
	/**PURPOSE 	: get MD5 value for passed string
	 *TAKING STRING AS INPUT AND RETURN ITS MD5 STRING 
	 * RETURN  	: String value
	 */
	
	
	public static String md5(String input) {
		// Null and empty input both return an empty string without hashing.
		String md5 = "";
		if (input == null)
			return md5;
		if (input.equalsIgnoreCase(""))
			return md5;

		try {
			MessageDigest mdDigest = MessageDigest.getInstance("MD5");
			mdDigest.update(input.getBytes(StandardCharsets.UTF_8));

			// Zero-padded to 32 hex characters, the usual MD5 hex form. The sign argument 1 keeps
			// the value non-negative.
			md5 = String.format("%032x", new BigInteger(1, mdDigest.digest()));

		} catch (NoSuchAlgorithmException e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "md5()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"md5()");
		}
		return md5;
	}
	
	
	/**PURPOSE 	: get SHA-1 value for passed string
	 *TAKING STRING AS INPUT AND RETURN ITS SHA-1 STRING 
	 * RETURN  	: String value
	 */
	 public static String SHA1(String text){
		 // Null and empty input return an empty string; a failure in the digest also leaves it
		 // empty.
		 String convertedValue="";
		 if (text == null)
				return convertedValue;
			if (text.equalsIgnoreCase(""))
				return convertedValue;
	        try{
	            MessageDigest md=MessageDigest.getInstance("SHA-1");
	            // ISO-8859-1 gives one byte per char, so text.length() matches the byte count
	            // passed as the length.
	            md.update(text.getBytes("iso-8859-1"), 0, text.length());
	            convertedValue=convertToHex(md.digest());
	        }catch(Exception e){
	        	DebugTrack.SendExceptionReport(e.toString(), "SHA1()", "", "", "", "", "Parameter",0);
	        	DebugTrack.log("e",e.toString(),"Parameter",0,"SHA1()");
	        }
	        return  convertedValue;
	    }

	 /**
	  * Writes two lowercase hex digits per byte, high nibble first; byte 0x3A gives '3' then 'a'.
	  */
	 private static String convertToHex(byte[] data) { 

		 StringBuilder buf=new StringBuilder();
		try {
			for (byte b:data) {
				// b is sign-extended to int before the shift, so the 0x0F mask is what keeps the
				// nibble in 0 to 15; byte -1 gives 15, written 'f'.
				int halfbyte=(b>>>4)&0x0F;
				int two_halfs=0;
				// two_halfs starts at 0, so the body runs twice: first for the high nibble, then
				// for the low one set at the end of the first pass.
				do {        
					buf.append((halfbyte>=0) && (halfbyte<=9)?(char)('0'+halfbyte):(char)('a'+(halfbyte-10)));
					halfbyte=b&0x0F;
				} while ((two_halfs++)<1);
			}
		} catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "convertToHex()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"convertToHex()");
		}
		return buf.toString(); 

	 }
	 /**
		 *Encode String with Base64
		 * RETURN  	: String value
		 */
	 public static String doubleBase64(String text) {
		 // Encodes twice: Base64 of the text's default-charset bytes, then Base64 of that output.
		 String encodedString = text;
		try{
			byte[] byteData = null;
		 // Below FROYO byteData stays null, so new String throws and the result is an empty
		 // string.
		 if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ){
			 // Base64.DEFAULT output carries line breaks; any in the inner result are encoded as
			 // data, and those in the outer result are removed by the replaceAll below.
			 byteData = Base64.encode(Base64.encode(text.getBytes(), Base64.DEFAULT), Base64.DEFAULT);;
		 }else{
			 encodedString ="";
		 }
			encodedString = new String(byteData);
		}catch(Exception e){
			DebugTrack.SendExceptionReport(e.toString(), "doubleBase64()", "", "", "", "", "Parameter",0);
			DebugTrack.log("e",e.toString(),"Parameter",0,"doubleBase64()");
		}
		encodedString =  encodedString.replaceAll("\\s+","");
		return encodedString;
	 }
		 //Method to get app Version
		 public String AppVersion(){
			 // Reads the version name of the host app's package with flags 0; returns empty when
			 // versionName is null.
			 String version = "";
			 PackageInfo pInfo = null;
			 try {
			     pInfo = AlberenConstants.appContext.getPackageManager().getPackageInfo(AlberenConstants.appContext.getPackageName(), 0);
			 } catch (PackageManager.NameNotFoundException e) {
				 DebugTrack.SendExceptionReport(e.toString(), "AppVersion()", "", "", "", "", "Parameter",0);
				 DebugTrack.log("e",e.toString(),"Parameter",0,"AppVersion()");
			 }
			  if(pInfo.versionName != null){
				  version = pInfo.versionName;
			  }
			 return version;
		 }
		 
		 /**
		  * Uses AlberenConstants.appContext like AppVersion, so that field must be set before
		  * calling.
		  */
		 public int AppVersionCode(){
			 PackageInfo pInfo = null;
			 try {
			     pInfo = AlberenConstants.appContext.getPackageManager().getPackageInfo(AlberenConstants.appContext.getPackageName(), 0);
			 } catch (PackageManager.NameNotFoundException e) {
				 DebugTrack.SendExceptionReport(e.toString(), "AppVersionCode()", "", "", "", "", "Parameter",0);
				DebugTrack.log("e",e.toString(),"Parameter",0,"AppVersionCode()");
			 }
			 return  pInfo.versionCode;
		 }
}
