/*
 * Application entry point that hands its context to Res before any activity can look up resources
 * by name.
 */
package com.android.jsbcmasterapp;

import android.app.Application;

public class MasterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Res.init(this);
    }
}
