/*
 * Holds the process-wide application reference and a flag telling whether any activity is in
 * front. onCreate stores the instance, registers for push, then installs lifecycle callbacks of
 * which only the started and stopped hooks do work.
 */
package com.smart.property.owner.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.smart.property.owner.push.PushHelper;

/**
 * The application. app is the process-wide Context; isOnTop tells whether one of the app's
 * activities is started (in front). At start it registers for push (PushHelper).
 */
public class SPO extends Application {

    public static SPO app;
    public static boolean isOnTop;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        PushHelper.register(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counting starts minus stops keeps isOnTop true while moving between screens,
                // since the new activity starts (count 2) before the old one stops (count 1); only
                // the last stop brings the count to 0 and the flag to false.
                isOnTop = ++startedActivities > 0;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isOnTop = --startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
