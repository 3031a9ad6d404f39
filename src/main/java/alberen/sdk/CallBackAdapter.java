package alberen.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * This is the Class CallBackAdapter contain Listeners   for interstitial and others ad type.
 */
public class CallBackAdapter {

    /**
     * This is the function  Listeners   for interstitial.
     */
    public interface InterstitialAdListenerOther {

        void onAdLoad();

        void onAdFaild(String message);

        void onAdClose();

        void onAdShow();

        void onClick();

        void onAdLoad(View other);
    }

    /**
     * This is the function  Listeners   for callback from SDK Ad manger.
     */
    public interface AdCallbackListener {

        void onAdLoad(String strAdType, String strZoneId);

        void onAdFaild(String strAdType, ViewGroup nativeView, String strZoneId);

        void onAdLoad(View nativeView, String strAdType, String strZoneId);

        void onClick();

        void onAdClose();

        void onAdShow();
    }

    /**
     * This is the function  Listeners   for callback from SDK Ad Adapters.
     */
    public interface AdapterCallbackListener {

        void onLoad(Context context, String strApiKey, AdapterCallback mAdapterCallback, String strZoneId, ViewGroup nativeView);

        void onAdShow();
    }

}
