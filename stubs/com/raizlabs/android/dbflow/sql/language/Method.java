/*
 * Stand-in for DBFlow's Method (not served here): an SQL function used as a selected column.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public class Method extends Property<Object> {

    private Method(String query) {
        super(null, query);
    }

    public static Method count() {
        return new Method("COUNT(*)");
    }

    @Override
    public String getQuery() {
        return getCursorKey();
    }
}
