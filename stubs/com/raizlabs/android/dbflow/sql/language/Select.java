/*
 * Stand-in for DBFlow's Select (not served here): SELECT of the given columns, or of all columns
 * when none is given.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public class Select {

    private final String query;

    public Select(Property<?>... properties) {
        StringBuilder query = new StringBuilder("SELECT ");
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        this.query = properties.length == 0 ? "SELECT *" : query.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(query, table);
    }
}
