// Stand-in for the QuickAdmob library (not served): the ad unit ids that MyAds sets.
package com.bdtopcoder.quickadmob;

public class AdsUnit {
    public static String BANNER;
    public static String INTERSTITIAL;
}
