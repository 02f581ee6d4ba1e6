/*
 * One shared instance receives activity lifecycle callbacks. Only the start and stop callbacks
 * change state; each bumps one of two static counters, which isApplicationVisible compares.
 */
package com.telvator.herolife.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started and stopped activities, so the app knows whether any of its screens is visible.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final MyLifecycleHandler INSTANCE = new MyLifecycleHandler();
    /**
     * Static, so every caller shares the count regardless of instance.
     */
    private static int started;
    private static int stopped;

    public static MyLifecycleHandler getInstance() {
        return INSTANCE;
    }

    /**
     * True while more activities have started than stopped; e.g. 3 starts and 2 stops means one is
     * still started. Both counters only ever increase.
     */
    public static boolean isApplicationVisible() {
        return started > stopped;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
