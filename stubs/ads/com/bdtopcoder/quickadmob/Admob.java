// Stand-in for the QuickAdmob library (not served): there is no ad network here, so no
// interstitial ever loads, and showing one runs the caller's next step at once.
package com.bdtopcoder.quickadmob;

import android.app.Activity;

public class Admob {
    private final Runnable afterAd;

    public Admob(Runnable afterAd) {
        this.afterAd = afterAd;
    }

    public static void loadInterstitialAds(Activity activity) {
    }

    public void ShowInterstitial(Activity activity, boolean loadNext) {
        afterAd.run();
    }
}
