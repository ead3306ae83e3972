/*
 * Application subclass that sets up app-wide services at process start. It loads settings through
 * AppConstants, initialises the Tenor API client, fires a one-time init callback, starts Mobile
 * Ads, limits ad content to the PG rating and creates an AppOpenManager. The initialized flag
 * makes runInitCallback fire the callback at most once.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.manager.AppOpenManager;
import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.network.ApiService;
import com.tenor.android.core.network.IApiClient;

public class MyApplication extends MultiDexApplication {

    private InitCallback callback;

    /**
     * The flag is set even when no callback is present, so a callback attached afterwards is never
     * run by a later call.
     */
    public void runInitCallback(){
        if(!initialized && callback != null){
            callback.onInit();
        }
        initialized = true;
    }

    private boolean initialized = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Delegating to super keeps MultiDexApplication's own setup in this step.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConstants.loadSettings(this);
        /* Init Tenor API */
        ApiService.IBuilder builder = new ApiService.Builder<>(this, IApiClient.class);
        builder.apiKey("YOUR_TENOR_API_KEY");
        ApiClient.init(this, builder);
        runInitCallback();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Rebuilds from the current request configuration, so only the content rating changes and
        // other settings carry over.
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG).build();
        MobileAds.setRequestConfiguration(configuration);

        // The created instance is not stored here.
        new AppOpenManager(this);

    }

    public interface InitCallback{
        void onInit();
    }

}
