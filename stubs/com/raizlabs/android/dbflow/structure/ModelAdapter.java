/*
 * Stand-in for DBFlow's ModelAdapter (not served here): the generated mapping of one model class
 * to its table, which the app's *_Adapter classes override.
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

    public abstract String getTableName();

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void updateAutoIncrement(T model, Number id);

    /**
     * Unlike DBFlow's saver, this sends no model-change notification after the write.
     */
    public void save(T model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        if (exists(model, wrapper)) {
            ContentValues values = new ContentValues();
            bindToContentValues(values, model);
            StringBuilder where = new StringBuilder();
            List<Object> args = new ArrayList<>();
            getPrimaryConditionClause(model).appendConditionToQuery(where, args);
            // The updated-row count is dropped here, whereas DBFlow's saver falls back to an
            // insert when the update touches no row.
            wrapper.update(getTableName(), values, where.toString(), DatabaseWrapper.toStrings(args));
        } else {
            try (DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery())) {
                bindToInsertStatement(statement, model, 0);
                updateAutoIncrement(model, statement.executeInsert());
            }
        }
    }
}
