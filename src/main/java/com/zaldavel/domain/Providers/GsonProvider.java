package com.zaldavel.domain.Providers;

import com.google.gson.Gson;

/**
 * One shared Gson for the JSON that the preferences store.
 */
public class GsonProvider {

    private static GsonProvider instance = null;

    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
