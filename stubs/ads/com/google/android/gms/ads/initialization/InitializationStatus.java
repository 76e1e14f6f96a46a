// Stand-in for the AdMob SDK's initialization status; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
