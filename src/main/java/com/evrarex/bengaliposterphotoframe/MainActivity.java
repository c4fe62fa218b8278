package com.evrarex.bengaliposterphotoframe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evrarex.bengaliposterphotoframe.AdmobAdsPack.AdmobFullScreenAds;
import com.google.android.gms.ads.MobileAds;

/**
 * The home screen: FrameCategory in category_fragment (see activity_main). Starts the ads and
 * loads the first interstitial, which the category buttons and premium frames show.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this);
        AdmobFullScreenAds.loadInterstitialAds(this);
    }
}
