/*
 * Small replacement of DBFlow's CursorResult, holding only the members this app calls: the rows of
 * a query's cursor, loaded into models by the table's adapter.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CursorResult<T> {
    private final ModelAdapter<T> adapter;
    private final Cursor cursor;

    CursorResult(ModelAdapter<T> adapter, Cursor cursor) {
        this.adapter = adapter;
        this.cursor = cursor;
    }

    /**
     * Every row as a new model, in cursor order; the cursor is closed afterwards.
     */
    public List<T> toListClose() {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
