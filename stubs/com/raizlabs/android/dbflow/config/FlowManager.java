/*
 * Small replacement of DBFlow's FlowManager, holding only the members this app calls: init fills
 * the database holder, and the lookups hand out a database, adapter or table name by class.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    private static volatile Context context;
    private static volatile DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Call from Application.onCreate before any table is used. This is the generated-holder
     * lookup: the tree's one generated definition, LiveDatabaseLiveDatabase_Database, registers its
     * seven tables in a new holder. A later call starts over, so the databases reopen under the new
     * context.
     */
    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        DatabaseHolder databaseHolder = new DatabaseHolder();
        new LiveDatabaseLiveDatabase_Database(databaseHolder);
        holder = databaseHolder;
    }

    static Context getContext() {
        return context;
    }

    /**
     * The definition whose getAssociatedDatabaseClassFile is databaseClass, e.g. LiveDatabase.class.
     */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = getHolder().getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database registered for " + databaseClass.getName());
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table " + table.getName());
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /**
     * The adapter's name, backtick-quoted as in its SQL (e.g. "`AllCastRoomTable`").
     */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    private static DatabaseHolder getHolder() {
        DatabaseHolder databaseHolder = holder;
        if (databaseHolder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return databaseHolder;
    }
}
