/*
 * Stand-in for DBFlow's FlowLog (not served here).
 */
package com.raizlabs.android.dbflow.config;

import android.util.Log;

/**
 * Writes a message to Android's log under the tag FlowLog only when its level reaches the minimum,
 * which starts at E.
 */
public class FlowLog {

    public enum Level {
        V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR), WTF(Log.ASSERT);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private static Level minimumLevel = Level.E;

    public static void setMinimumLoggingLevel(Level level) {
        minimumLevel = level;
    }

    public static void log(Level level, String message) {
        if (level.priority >= minimumLevel.priority) {
            Log.println(level.priority, "FlowLog", message);
        }
    }
}
