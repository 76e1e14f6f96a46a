// Stand-in for the StartApp ad SDK, which no registry here serves: there is no ad network, so
// initialization has nothing to set up.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId) {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
