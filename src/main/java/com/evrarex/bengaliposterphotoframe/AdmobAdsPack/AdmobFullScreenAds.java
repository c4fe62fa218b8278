package com.evrarex.bengaliposterphotoframe.AdmobAdsPack;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evrarex.bengaliposterphotoframe.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the one interstitial ad that the screens share. It stays null until an ad has loaded,
 * and the screens set it back to null once they have shown it.
 */
public class AdmobFullScreenAds {
    public static InterstitialAd mInterstitialAd;

    public static void loadInterstitialAds(Context context) {
        InterstitialAd.load(context, context.getString(R.string.admobFullAds), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.w("AdmobFullScreenAds", "Interstitial not loaded: " + loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }
}
