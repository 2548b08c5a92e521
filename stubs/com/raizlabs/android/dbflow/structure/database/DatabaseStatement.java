/*
 * Stand-in for DBFlow's DatabaseStatement (not served here): a compiled android SQLiteStatement.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * Forwards each call to one SQLiteStatement; bindAll binds by runtime type: null as null, Float or
 * Double as double, other Numbers as long, else as string.
 */
public class DatabaseStatement implements AutoCloseable {

    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    /**
     * Binds each value at its position (from 1), by its type.
     */
    public void bindAll(List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null) {
                bindNull(i + 1);
            } else if (arg instanceof Float || arg instanceof Double) {
                bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                bindLong(i + 1, ((Number) arg).longValue());
            } else {
                bindString(i + 1, arg.toString());
            }
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public void close() {
        statement.close();
    }
}
