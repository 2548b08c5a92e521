/*
 * Stand-in for DBFlow's FlowManager (not served here). j = init: it keeps the application
 * context for the databases.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowManager {

    private static FlowConfig config;

    public static void j(FlowConfig flowConfig) {
        config = flowConfig;
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.j(FlowConfig) was not called");
        }
        return config.context;
    }
}
