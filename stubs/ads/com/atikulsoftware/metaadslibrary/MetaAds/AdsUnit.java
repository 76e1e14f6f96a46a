// Stand-in for the Meta (Facebook) ads wrapper library (not served): the banner placement id that
// AdUnitId sets.
package com.atikulsoftware.metaadslibrary.MetaAds;

public class AdsUnit {
    public static String BANNER;
}
