/*
 * Stand-in for DBFlow's SQLite (not served here): where queries start.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public class SQLite {

    public static Delete delete() {
        return new Delete();
    }

    public static Select select(Property<?>... properties) {
        return new Select(properties);
    }
}
