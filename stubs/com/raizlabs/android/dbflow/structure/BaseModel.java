/*
 * Small replacement of DBFlow's BaseModel, holding only the members this app calls: save(). It
 * has no fields, so Gson sees only the model's own.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /**
     * Writes this model through its table's adapter on the calling thread: an update when its row
     * exists, an insert otherwise. Returns whether a row was written.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean save() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        return adapter.save(this);
    }
}
