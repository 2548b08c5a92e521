/*
 * Stand-in for DBFlow's Property (not served here): a column of a model's table.
 * a = the column name (cursor and ContentValues key), b = eq, c = is (both: column = value,
 * the value bound as a parameter).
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

    public String a() {
        return name;
    }

    public String getQuery() {
        return "`" + name + "`";
    }

    public SQLOperator b(T value) {
        return (query, args) -> {
            query.append(getQuery()).append("=?");
            args.add(value);
        };
    }

    public SQLOperator c(T value) {
        return b(value);
    }
}
