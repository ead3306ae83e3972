package com.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.AdManager;

/**
 * Shows the loaded interstitial when the app comes to the front, within the daily cap, and starts
 * loading one when none is there.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        new ADMOB_Manager().Interstitial_Initalize(application);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first visible activity counts as the app coming to the front
        if (startedActivities++ == 0 && ADMOB_Manager.Is_Loaded && new AdManager().Show_AD(application)) {
            ADMOB_Manager.ADMOB_Interstitial.show(activity);
            ADMOB_Manager.Is_Loaded = false;
            new AdManager().CAP_LIMIT_UPDATE(application);
            new ADMOB_Manager().Interstitial_Initalize(application);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
