// Stand-in for the StartApp SDK's ad, as its listeners receive it.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
