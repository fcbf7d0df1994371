package com.renbebex.timelapsehelper;

import android.app.Application;

import androidx.work.Configuration;

import d.b.b.a.f.j;

/**
 * The application: holds the analytics tracker and starts WorkManager on demand.
 */
public class AnalyticsApplication extends Application implements Configuration.Provider {

    public j tracker;

    /**
     * Makes the tracker on the first call and returns the same one afterwards.
     */
    public synchronized j getTracker() {
        if (tracker == null) {
            tracker = new j();
        }
        return tracker;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
