/*
 * Fills eight parallel string lists with native ad content for one zone and sends the tracking
 * hits for those ads. getNativeAd queues an opportunity hit on the TrackingPool executor, then
 * clears every list and refills it from the rows Database.getBannerDetail returns, adding one
 * entry per row to each list. Callers read the lists through the getters afterwards. impressionHit
 * and clickHit find a stored creative by the MD5 of the creativeUrl in the map's "values" entry.
 * An impression sends each pipe-separated log URL of that row, and a click opens the row's click
 * URL in a view activity.
 */
package alberen.sdk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Map;

public class AlberenNativeAd {

	/**
	 * getNativeAd adds to each list once per cursor row, so entry i of every list comes from the
	 * same row; the setters swap in the given list object itself.
	 */
	private ArrayList<String> Title = new ArrayList<String>();
	private ArrayList<String> SubTitle = new ArrayList<String>();
	private ArrayList<String> InsatllText = new ArrayList<String>();
	private ArrayList<String> Amount = new ArrayList<String>();
	private ArrayList<String> Rating = new ArrayList<String>();
	private ArrayList<String> CreativeUrl = new ArrayList<String>();
	private ArrayList<String> StoreUrl = new ArrayList<String>();
	private ArrayList<String> Description = new ArrayList<String>();
	public ArrayList<String> getStoreUrl(){return StoreUrl;}
	public void setStoreUrl(ArrayList<String> storeUrl){this.StoreUrl = storeUrl;}
	public ArrayList<String> getTitle(){return Title;}
	public void setTitle(ArrayList<String> title){this.Title = title;}
	public ArrayList<String> getSubTitle(){return SubTitle;}
	public void setSubTitle(ArrayList<String> subTitle){this.SubTitle = subTitle;}
	public ArrayList<String> getInsatllText(){return InsatllText;}
	public void setInsatllText(ArrayList<String> insatllText){this.InsatllText = insatllText;}
	public ArrayList<String> getAmount(){return Amount;}
	public void setAmount(ArrayList<String> amount){this.Amount = amount;}
	public ArrayList<String> getRating(){return Rating;}
	public void setRating(ArrayList<String> rating){this.Rating = rating;}
	public ArrayList<String> getCreativeUrl(){return CreativeUrl;}
	public void setCreativeUrl(ArrayList<String> creativeUrl){this.CreativeUrl = creativeUrl;}
	Cursor mCursor;
	
	
	/**
	 * Does nothing while offline, so the lists keep their earlier contents; any exception,
	 * including the one ZoneId.trim() throws on null, is swallowed.
	 */
	public void getNativeAd(Context con, String ZoneId){
		try
		{
		if(isNetworkAvailable(con)){
			
			/** sending opportunity ***/
			TrackingPool.getExecutorThread().execute(new TrackingProcessor(AlberenConstants.strOppurtunityUrl+"&rea=nativeApi" +"&zid=" + ZoneId.trim(), "Opportunity","nativeApi"));
			// Clearing comes after the opportunity is queued; a zone with no stored rows leaves
			// every list empty rather than holding the previous zone's ads.
			Rating.clear();
			Title.clear();
			SubTitle.clear();
			CreativeUrl.clear();
			InsatllText.clear();
			Amount.clear();
			StoreUrl.clear();
			Description.clear();
			
			mCursor=Database.getInstance().getBannerDetail("native",ZoneId.trim(),"1");
			
			if(mCursor.getCount()>0){
				
				while (mCursor.moveToNext()) {
					
					Rating.add(mCursor.getString(mCursor.getColumnIndex("native_rating")));
					Title.add(mCursor.getString(mCursor.getColumnIndex("native_title")));
					SubTitle.add(mCursor.getString(mCursor.getColumnIndex("native_sub_title")));
					
					CreativeUrl.add(mCursor.getString(mCursor.getColumnIndex("Creative_url")));
					
					InsatllText.add(mCursor.getString(mCursor.getColumnIndex("native_bottom")));
					Amount.add(mCursor.getString(mCursor.getColumnIndex("native_earnvalue")));
					StoreUrl.add(mCursor.getString(mCursor.getColumnIndex("native_pkgname")));
					Description.add(mCursor.getString(mCursor.getColumnIndex("native_description")));
				}
			}
			mCursor.close();
		}
		}catch(Exception e){}
	}
	
	/**
	 * True only when there is an active network and it reports connected; a missing active network
	 * counts as offline.
	 */
	private boolean isNetworkAvailable(Context con) {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}
	/***impression ***/
	
	public void impressionHit(Map<String, Map<String, String>> map, Context  con){
		// Reads creativeUrl, amount, merchant and orderid from map.get("values"); a missing key
		// makes a length() call throw, and the catch returns silently.
		try{
			String creativeUrl = map.get("values").get("creativeUrl");

			// URLs of length 0 or 1 never reach the lookup.
			if(creativeUrl.length() > 1){
				// Creatives are keyed by the MD5 hex of their URL, so the same string is hashed
				// here with Parameter.md5.
				Cursor cursor = Database.getInstance().getMetaCreativeFromUrl(Parameter.md5(creativeUrl));
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					String amount; 
					// A caller amount gets the publisher id and an underscore in front, e.g. id P
					// and amount 5 give "P_5"; an empty amount falls back to the row's
					// native_earnvalue.
					if(map.get("values").get("amount").length() > 0){
						amount = AlberenConstants.strPublisherId+"_"+map.get("values").get("amount");
					}else{
						amount = cursor.getString(cursor.getColumnIndex("native_earnvalue"));
					}

					String merchant;
					if(map.get("values").get("merchant").length() > 0){
						merchant = AlberenConstants.strPublisherId+"_"+map.get("values").get("merchant");
					}else{
						merchant = "";
					}

					String orderId= AlberenConstants.strPublisherId+"_"+map.get("values").get("orderid");			

					String strBannerId =cursor.getString(cursor.getColumnIndex("image_bannerId"));				
					// image_log may hold several URLs joined by '|'; sendMultipleImpression splits
					// them.
					String strImpressionUrl = cursor.getString(cursor.getColumnIndex("image_log"));
					sendMultipleImpression(strImpressionUrl,strBannerId,con);	 	
				}
				cursor.close();
			}
		}catch(Exception ex)
		{
			return;
		}
	}
	
	
	/**
	 * Same lookup as impressionHit, but the matching row's image_click URL is opened instead of
	 * logged.
	 */
	public void clickHit(Map<String, Map<String, String>> map, Context  con){
		try{
			String creativeUrl = map.get("values").get("creativeUrl");

			if(creativeUrl.length() > 1){
				Cursor cursor = Database.getInstance().getMetaCreativeFromUrl(Parameter.md5(creativeUrl));
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					String amount; 
					if(map.get("values").get("amount").length() > 0){
						amount = AlberenConstants.strPublisherId+"_"+map.get("values").get("amount");
					}else{
						amount = cursor.getString(cursor.getColumnIndex("native_earnvalue"));
					}

					String merchant;
					if(map.get("values").get("merchant").length() > 0){
						merchant = AlberenConstants.strPublisherId+"_"+map.get("values").get("merchant");
					}else{
						merchant = "";
					}

					String orderId= AlberenConstants.strPublisherId+"_"+map.get("values").get("orderid");			

					String strBannerId =cursor.getString(cursor.getColumnIndex("image_bannerId"));				
					String strCilickUrl = cursor.getString(cursor.getColumnIndex("image_click"));
					Intent i = new Intent(Intent.ACTION_VIEW); 
		            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
		            // Activity.
		            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            strCilickUrl = MacroHandling.MacroReplacing(strCilickUrl);
		            i.setData(Uri.parse(strCilickUrl));
		            con.startActivity(i); 
		            
				}
				cursor.close();
			}
		}catch(Exception ex)
		{
			return;
		}
	}
	
	
	/***sending multiple impression***********/

	void sendMultipleImpression(final String urlStr,final String strBannerId, final Context mContext)
	{
		// The database update and the split run on a new thread; the hits themselves are queued on
		// the TrackingPool executor.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// The banner counter goes up once per call, whatever the number of URLs and
				// whether the network is up.
				Database.getInstance().updateBannerCounter(strBannerId);
				
				// Splits on a literal pipe: "a|b" gives two hits, a URL without a pipe gives one.
				String[] multipleIURLs=urlStr.split("\\|");
				
				for(int i=0;i<multipleIURLs.length;i++)
				{
					try{
						// Connectivity is checked again for each URL using
						// AlberenConstants.appContext, not mContext; a URL hit while offline is
						// skipped, not retried.
						if(AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)){
							/*** Sending Impression***/
							 TrackingPool.getExecutorThread().execute(new TrackingProcessor(multipleIURLs[i] , "Impression","nativeApi"));
						}
					}catch(Exception e){}
				}
			}
		}).start();
	}
	public ArrayList<String> getDescription() {
		return Description;
	}
	public void setDescription(ArrayList<String> description) {
		this.Description = description;
	}
	
}
