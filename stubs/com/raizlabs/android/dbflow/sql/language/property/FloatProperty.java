/*
 * Stand-in for DBFlow's FloatProperty (not served here): a REAL column.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public class FloatProperty extends Property<Float> {

    public FloatProperty(Class<?> table, String name) {
        super(table, name);
    }
}
