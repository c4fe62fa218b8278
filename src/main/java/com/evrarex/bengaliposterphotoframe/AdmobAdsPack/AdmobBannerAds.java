/*
 * Builds a standard-size banner, attaches the caller's listener, adds it to the given container
 * and only then requests an ad; MarchActivity passes a listener that swaps its ad labels on a
 * click.
 */
package com.evrarex.bengaliposterphotoframe.AdmobAdsPack;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into a screen's banner container.
 */
public class AdmobBannerAds {
    public static void AdmobSetBanner(RelativeLayout admobBanner, Context context, AdListener adListener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(adListener);
        admobBanner.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
