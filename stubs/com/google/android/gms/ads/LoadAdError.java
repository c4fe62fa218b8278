// Stand-in for the Google Mobile Ads SDK, which is not served here: the members the app calls.
package com.google.android.gms.ads;

/** Why an ad failed to load. The stand-in always loads, so nothing makes one. */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
