/*
 * Writes a placement ID string into the static AdsUnit.BANNER field whenever it is called.
 */
package com.lanrezo.ctemp;

import com.atikulsoftware.metaadslibrary.MetaAds.AdsUnit;

public class AdUnitId {

//  Facebook

    public static void FBPlacementID()
    {


        AdsUnit.BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";

    }

}
