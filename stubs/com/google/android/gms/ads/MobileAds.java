// Stand-in for the Google Mobile Ads SDK, which is not served here: the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** The ads service. The stand-in has nothing to start. */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
