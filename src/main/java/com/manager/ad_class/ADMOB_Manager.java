/*
 * Loads an interstitial with the Mobile Ads SDK and records the outcome in two static fields that
 * every instance shares. A success stores the ad with Is_Loaded true, and a failure stores null
 * with false. Callers create a throwaway instance to start a load and read the statics when
 * showing.
 */
package com.manager.ad_class;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the one interstitial the screens show, and loads the next one.
 */
public class ADMOB_Manager {
    static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";

    public static InterstitialAd ADMOB_Interstitial;
    public static boolean Is_Loaded = false;

    public void Interstitial_Initalize(Context ctx) {
        InterstitialAd.load(ctx, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ADMOB_Interstitial = interstitialAd;
                Is_Loaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ADMOB_Interstitial = null;
                Is_Loaded = false;
            }
        });
    }
}
