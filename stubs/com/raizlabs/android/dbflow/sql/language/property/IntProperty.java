/*
 * Stand-in for DBFlow's IntProperty (not served here): an INTEGER column.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public class IntProperty extends Property<Integer> {

    public IntProperty(Class<?> table, String name) {
        super(table, name);
    }
}
