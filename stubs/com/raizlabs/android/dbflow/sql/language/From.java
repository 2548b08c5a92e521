/*
 * Stand-in for DBFlow's From (not served here): a query on the table of a model class.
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
        // An unregistered class gives a NullPointerException on the next line, where DBFlow throws
        // InvalidDBConfiguration.
        adapter = FlowManager.getModelAdapter(table);
        query = start + " FROM " + adapter.getTableName();
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(Property<?> property, boolean ascending) {
        return new Where<>(this).orderBy(property, ascending);
    }

    public List<T> queryList() {
        return new Where<>(this).queryList();
    }
}
