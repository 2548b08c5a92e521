/*
 * Stand-in for DBFlow's Property (not served here): a column of a model's table. getCursorKey is
 * the column name (cursor and ContentValues key); eq and is both give column = value, the value
 * bound as a parameter.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public class Property<T> {

    private final String name;

    /**
     * The table is the one of the query the property is used in, so only the name is kept.
     */
    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public String getCursorKey() {
        return name;
    }

    public String getQuery() {
        return "`" + name + "`";
    }

    public SQLOperator eq(T value) {
        return (query, args) -> {
            query.append(getQuery()).append("=?");
            args.add(value);
        };
    }

    public SQLOperator is(T value) {
        return eq(value);
    }
}
