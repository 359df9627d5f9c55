// Stand-in for the ad service's banner sizes (Google Mobile Ads).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
