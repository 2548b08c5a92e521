/*
 * Stand-in for DBFlow's Delete (not served here). a = from.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> a(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
