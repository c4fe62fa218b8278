// Stand-in for the Google Mobile Ads SDK, which is not served here: the members the app calls.
package com.google.android.gms.ads;

/** Receives the events of a banner AdView. */
public abstract class AdListener {
    public void onAdClicked() {
    }
}
