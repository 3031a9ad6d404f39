package alberen.sdk;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * This Class Implements Adapter Callback Listener
 */
public class AdapterCallback implements CallBackAdapter.AdCallbackListener {
	
	/**
	 * This is callback from ad Network when ad load.
	 */
	@Override
	public void onAdLoad(String strAdType, String strZoneId) {
		Log.e("*****", "AdCallbackListener onAdLoad  " + strAdType + strZoneId);
		TrackingPool.getExecutorThread().execute(new TrackingProcessor(AlberenConstants.AjMediationHitUrl + "&en=" + strAdType + "&zid=" + strZoneId, "", ""));
	}

	/**
	 * This is callback from ad Network when ad load.
	 */
	@Override
	public void onAdLoad(View nativeView, String strAdType, String strZoneId) {
		Log.e("*****", " onAdLoad  " + strAdType + strZoneId);
		TrackingPool.getExecutorThread().execute(new TrackingProcessor(AlberenConstants.AjMediationHitUrl + "&en=" + strAdType + "&zid=" + strZoneId, "", ""));
	}
	
	/**
	 * This is callback from ad Network when ad click.
	 */
	@Override
	public void onClick() {
		AlberenAdSDK.OnVideoChecked("onAdClick");
		Log.e("*****", "AdCallbackListener  onClick");
	}

	/**
	 * This is callback from ad Network when ad close.
	 */
	@Override
	public void onAdClose() {
		AlberenAdSDK.OnVideoChecked("adcl");
		Log.e("*****", "AdCallbackListener onAdClose ");
	}

	/**
	 * This is callback from ad Network when ad show.
	 */
	@Override
	public void onAdShow() {
		AlberenAdSDK.OnVideoChecked("vs");
		Log.e("*****", "AdCallbackListener  onAdShow");
	}

	/**
	 * This is callback from ad Network when ad fail to load.
	 */
	@Override
	public void onAdFaild(String strAdType, ViewGroup nativeView, String strZoneId) {
		try{
			Log.e("*****", " onAdFaild " + strAdType + strZoneId);
			AlberenAdSDK.OnVideoChecked("error");
			AlberenSdkAdapter.counterAdapter++;
			AlberenSdkAdapter.indexSdkAdapter++;
			AlberenSdkAdapter.saveSDKIndex();
			if (AlberenConstants.allAdapter.size() > AlberenSdkAdapter.counterAdapter) {
				AlberenSdkAdapter.getInstance().failAdapterAd(AlberenConstants.appContext, nativeView, strZoneId);
		    }
			TrackingPool.getExecutorThread().execute(new TrackingProcessor(AlberenConstants.AjMediationMisUrl + "&en=" + strAdType + "&zid=" + strZoneId, "", ""));
		}catch(Exception e){
			Log.e("nativeView", " "+nativeView);
		}
		
	}

}
