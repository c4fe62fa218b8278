// Stand-in for the Google Mobile Ads SDK, which is not served here: the members the app calls.
package com.google.android.gms.ads;

/** A request for an ad. The stand-in's requests carry nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
