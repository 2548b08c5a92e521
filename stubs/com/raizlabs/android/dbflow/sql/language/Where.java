/*
 * Stand-in for DBFlow's Where (not served here): the conditions (joined by AND) and the order of
 * a query, and how it ends.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;

    private final ConditionGroup conditions = ConditionGroup.clause();

    private final StringBuilder orderBy = new StringBuilder();

    private final List<Object> args = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(Property<?> property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",")
                .append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    private String getQuery() {
        StringBuilder query = new StringBuilder(from.query);
        args.clear();
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.append(orderBy).toString();
    }

    private List<T> query(String sql) {
        List<T> models = new ArrayList<>();
        DatabaseWrapper wrapper = from.adapter.getDatabaseDefinition().getWritableDatabase();
        // Condition values reach SQLite as bound arguments here, not written into the SQL text as
        // DBFlow writes them.
        try (Cursor cursor = wrapper.rawQuery(sql, DatabaseWrapper.toStrings(args))) {
            while (cursor.moveToNext()) {
                T model = from.adapter.newInstance();
                from.adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public List<T> queryList() {
        return query(getQuery());
    }

    public T querySingle() {
        List<T> models = query(getQuery() + " LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    public void execute() {
        String sql = getQuery();
        try (DatabaseStatement statement =
                     from.adapter.getDatabaseDefinition().getWritableDatabase().compileStatement(sql)) {
            statement.bindAll(args);
            statement.executeUpdateDelete();
        }
    }

    public long count(DatabaseWrapper wrapper) {
        String sql = getQuery();
        try (DatabaseStatement statement = wrapper.compileStatement(sql)) {
            statement.bindAll(args);
            return statement.simpleQueryForLong();
        }
    }
}
