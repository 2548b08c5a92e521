/*
 * Stand-in for DBFlow's From (not served here): a query on the table of a model class.
 * l = where, i = orderBy, f = queryList.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

public class From<T> {

    final String query;

    final ModelAdapter<T> adapter;

    From(String start, Class<T> table) {
        adapter = FlowManager.getModelAdapter(table);
        query = start + " FROM " + adapter.e();
    }

    public Where<T> l(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.i(condition);
        }
        return where;
    }

    public Where<T> i(Property<?> property, boolean ascending) {
        return new Where<>(this).o(property, ascending);
    }

    public List<T> f() {
        return new Where<>(this).f();
    }
}
