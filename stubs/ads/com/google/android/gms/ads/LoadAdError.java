// Stand-in for the AdMob SDK's load error, handed to AdListener when an ad fails to load.
package com.google.android.gms.ads;

public class LoadAdError {
}
