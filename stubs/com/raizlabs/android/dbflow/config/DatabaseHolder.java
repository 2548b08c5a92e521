/*
 * Stand-in for DBFlow's DatabaseHolder (not served here): the model adapters of the app, by model
 * class, and the databases they belong to. GeneratedDatabaseHolder fills it.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DatabaseHolder {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    private final Set<DatabaseDefinition> databases = new LinkedHashSet<>();

    protected void putModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
        adapter.getDatabaseDefinition().addModelAdapter(adapter);
        databases.add(adapter.getDatabaseDefinition());
    }

    @SuppressWarnings("unchecked")
    <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return databases;
    }
}
