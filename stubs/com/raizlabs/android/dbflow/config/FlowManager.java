/*
 * Stand-in for DBFlow's FlowManager (not served here). init keeps the application context,
 * registers the app's databases and model adapters through GeneratedDatabaseHolder and, when the
 * config asks for openDatabasesOnInit, opens each database at once.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static FlowConfig config;

    private static DatabaseHolder holder;

    public static void init(FlowConfig flowConfig) {
        // A new start (a new application) closes the databases the previous one opened.
        if (holder != null) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.close();
            }
        }
        config = flowConfig;
        holder = new GeneratedDatabaseHolder();
        if (config.openDatabasesOnInit) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.getWritableDatabase();
            }
        }
    }

    public static Context getContext() {
        checkInit();
        return config.context;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        checkInit();
        return holder.getModelAdapter(table);
    }

    private static void checkInit() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) was not called");
        }
    }
}
