/*
 * Stand-in for DBFlow's DatabaseDefinition (not served here): one SQLite database file,
 * <name>.db, with the tables of its model adapters. A prepackaged database: when the file does not
 * exist yet and the assets hold a file of that name, it is copied from there before first use.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseDefinition {

    private final String name;

    private final int version;

    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();

    private SQLiteOpenHelper helper;

    private DatabaseWrapper database;

    public DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.add(adapter);
    }

    public String getDatabaseFileName() {
        return name + ".db";
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            Context context = FlowManager.getContext();
            movePrepackagedDB(context);
            helper = new SQLiteOpenHelper(context, getDatabaseFileName(), null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : modelAdapters) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                // Only reruns each adapter's creation query. DBFlow's helper also runs the
                // migrations registered for the versions between oldVersion and newVersion.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }

    private void movePrepackagedDB(Context context) {
        File file = context.getDatabasePath(getDatabaseFileName());
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(getDatabaseFileName());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // No prepackaged file: the database starts empty.
            FlowLog.log(FlowLog.Level.W, "No prepackaged " + getDatabaseFileName() + ": " + e);
        }
    }
}
