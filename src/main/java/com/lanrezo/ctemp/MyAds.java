/*
 * Writes the banner and interstitial unit ids into AdsUnit's static fields.
 */
package com.lanrezo.ctemp;

import com.bdtopcoder.quickadmob.AdsUnit;

public class MyAds {
    public static  void AdUnit(){
        AdsUnit.BANNER="YOUR_BANNER_AD_UNIT_ID";
        AdsUnit.INTERSTITIAL="YOUR_INTERSTITIAL_AD_UNIT_ID";
    }
}
