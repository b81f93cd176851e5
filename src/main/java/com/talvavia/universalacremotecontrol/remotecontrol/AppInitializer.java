package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Context;

import database.DatabaseHelper;

/**
 * The splash's start-up step: makes the local database ready, its tables created, before a screen
 * reads it. One instance per application.
 */
public class AppInitializer {

    private static AppInitializer instance;
    private final Context context;
    private DatabaseHelper dbHelper;

    private AppInitializer(Context context) {
        this.context = context;
    }

    public static AppInitializer getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AppInitializer(application);
        }
        return instance;
    }

    public void prepare() {
        dbHelper = new DatabaseHelper(context);
    }

    public void start() {
        dbHelper.getWritableDatabase().close();
    }
}
