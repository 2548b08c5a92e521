/*
 * Stand-in for DBFlow's BaseModel (not served here). save inserts, or updates when the model's
 * adapter finds its row.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    public void save() {
        ((ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass())).save(this);
    }
}
