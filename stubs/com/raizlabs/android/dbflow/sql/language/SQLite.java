/*
 * Stand-in for DBFlow's SQLite (not served here): where queries start. a = delete, b = select.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public class SQLite {

    public static Delete a() {
        return new Delete();
    }

    public static Select b(Property<?>... properties) {
        return new Select(properties);
    }
}
