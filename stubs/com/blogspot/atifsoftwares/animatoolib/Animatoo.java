// Stand-in for the Animatoo transition library, which is not served here: the member the app calls.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

/** Screen transitions, run on the activity that just started another. */
public final class Animatoo {
    public static final Animatoo INSTANCE = new Animatoo();

    private Animatoo() {
    }

    /** The new screen slides in from the left as the old one slides out to the right. */
    public void animateSwipeRight(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
