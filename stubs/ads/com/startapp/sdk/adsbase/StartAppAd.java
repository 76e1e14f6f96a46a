// Stand-in for the StartApp SDK's interstitial: there is no ad network here, so a load fails and
// the failure reaches the listener afterwards on the main looper; showAd has nothing to show.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }
}
