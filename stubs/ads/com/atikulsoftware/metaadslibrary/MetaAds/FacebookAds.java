// Stand-in for the Meta (Facebook) ads wrapper library (not served): there is no ad network here,
// so no interstitial loads and the banner container stays empty.
package com.atikulsoftware.metaadslibrary.MetaAds;

import android.app.Activity;
import android.widget.LinearLayout;

public class FacebookAds {

    public static void loadInterstitial(Activity activity) {
    }

    public static void setBanner(LinearLayout container, Activity activity) {
    }
}
