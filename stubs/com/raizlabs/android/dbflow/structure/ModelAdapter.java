/*
 * Stand-in for DBFlow's ModelAdapter (not served here): the generated mapping of one model class
 * to its table, overridden under the names the app's *_Adapter classes use. e = getTableName,
 * j = getModelClass, q = newInstance, c = bindToContentValues, k = getPrimaryConditionClause,
 * h = exists, n = loadFromCursor, r = getCreationQuery, u = getInsertStatementQuery; some adapters
 * override b or bindToInsertStatement, a or updateAutoIncrement, which are the same methods under
 * their two names (each adapter overrides one of them).
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract String e();

    public abstract Class<T> j();

    public abstract T q();

    public abstract void c(ContentValues values, T model);

    public abstract ConditionGroup k(T model);

    public abstract boolean h(T model, DatabaseWrapper wrapper);

    public abstract void n(Cursor cursor, T model);

    public abstract String r();

    public abstract String u();

    public void b(DatabaseStatement statement, T model, int start) {
        bindToInsertStatement(statement, model, start);
    }

    public void bindToInsertStatement(DatabaseStatement statement, T model, int start) {
        b(statement, model, start);
    }

    public void a(T model, Number id) {
        updateAutoIncrement(model, id);
    }

    public void updateAutoIncrement(T model, Number id) {
        a(model, id);
    }

    public void save(T model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        if (h(model, wrapper)) {
            ContentValues values = new ContentValues();
            c(values, model);
            StringBuilder where = new StringBuilder();
            List<Object> args = new ArrayList<>();
            k(model).appendConditionToQuery(where, args);
            wrapper.update(e(), values, where.toString(), DatabaseWrapper.toStrings(args));
        } else {
            try (DatabaseStatement statement = wrapper.compileStatement(u())) {
                b(statement, model, 0);
                a(model, statement.executeInsert());
            }
        }
    }
}
