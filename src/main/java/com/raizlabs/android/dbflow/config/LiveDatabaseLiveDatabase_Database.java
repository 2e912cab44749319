/*
 * Registers the LiveDatabase definition with DBFlow. The constructor links seven model classes to
 * this database in the holder, records each as a model, indexes it by table name and pairs it with
 * its generated adapter. The overrides give the fixed settings read when the database is opened:
 * name "LiveDatabase", version 2, stored on disk, with foreign keys, backups and consistency
 * checks turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.fenbenex.live.database.livedatabase.AllCastRoomTable;
import com.fenbenex.live.database.livedatabase.AllCastRoomTable_Table;
import com.fenbenex.live.database.livedatabase.AskStockCodeTable;
import com.fenbenex.live.database.livedatabase.AskStockCodeTable_Table;
import com.fenbenex.live.database.livedatabase.GiftTable;
import com.fenbenex.live.database.livedatabase.GiftTable_Table;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.fenbenex.live.database.livedatabase.MyStockTable;
import com.fenbenex.live.database.livedatabase.MyStockTable_Table;
import com.fenbenex.live.database.livedatabase.StockHistory;
import com.fenbenex.live.database.livedatabase.StockHistory_Table;
import com.fenbenex.live.database.livedatabase.StockHolderTable;
import com.fenbenex.live.database.livedatabase.StockHolderTable_Table;
import com.fenbenex.live.database.livedatabase.StockTable;
import com.fenbenex.live.database.livedatabase.StockTable_Table;

public final class LiveDatabaseLiveDatabase_Database extends DatabaseDefinition {
    public LiveDatabaseLiveDatabase_Database(DatabaseHolder databaseHolder) {
        super();
        // Each model class is tied to this definition in the shared holder, so a lookup by model
        // class resolves to this database.
        databaseHolder.putDatabaseForTable(AskStockCodeTable.class, this);
        databaseHolder.putDatabaseForTable(StockHistory.class, this);
        databaseHolder.putDatabaseForTable(MyStockTable.class, this);
        databaseHolder.putDatabaseForTable(GiftTable.class, this);
        databaseHolder.putDatabaseForTable(StockHolderTable.class, this);
        databaseHolder.putDatabaseForTable(StockTable.class, this);
        databaseHolder.putDatabaseForTable(AllCastRoomTable.class, this);
        models.add(AskStockCodeTable.class);
        // Table names equal the simple class names, so modelTableNames maps e.g. "GiftTable" to
        // GiftTable.class.
        modelTableNames.put("AskStockCodeTable", AskStockCodeTable.class);
        // Each adapter is built with the same holder and this definition; adding or removing a
        // table means keeping the holder entry, models, modelTableNames and modelAdapters in step.
        modelAdapters.put(AskStockCodeTable.class, new AskStockCodeTable_Table(databaseHolder, this));
        models.add(StockHistory.class);
        modelTableNames.put("StockHistory", StockHistory.class);
        modelAdapters.put(StockHistory.class, new StockHistory_Table(databaseHolder, this));
        models.add(MyStockTable.class);
        modelTableNames.put("MyStockTable", MyStockTable.class);
        modelAdapters.put(MyStockTable.class, new MyStockTable_Table(databaseHolder, this));
        models.add(GiftTable.class);
        modelTableNames.put("GiftTable", GiftTable.class);
        modelAdapters.put(GiftTable.class, new GiftTable_Table(databaseHolder, this));
        models.add(StockHolderTable.class);
        modelTableNames.put("StockHolderTable", StockHolderTable.class);
        modelAdapters.put(StockHolderTable.class, new StockHolderTable_Table(databaseHolder, this));
        models.add(StockTable.class);
        modelTableNames.put("StockTable", StockTable.class);
        modelAdapters.put(StockTable.class, new StockTable_Table(databaseHolder, this));
        models.add(AllCastRoomTable.class);
        modelTableNames.put("AllCastRoomTable", AllCastRoomTable.class);
        modelAdapters.put(AllCastRoomTable.class, new AllCastRoomTable_Table(databaseHolder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        // Links this definition back to the LiveDatabase class it describes.
        return LiveDatabase.class;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        // Returning false means foreign key enforcement is not switched on when the database
        // opens.
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        // Version 2 is compared with the stored SQLite version on open; raising it is what
        // triggers upgrade handling for an existing install.
        return 2;
    }

    @Override
    public final String getDatabaseName() {
        // Name under which this database is opened and looked up.
        return "LiveDatabase";
    }
}
