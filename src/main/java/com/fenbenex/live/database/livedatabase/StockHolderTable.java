package com.fenbenex.live.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model. StockHolderTable_Table reads and writes these package-private fields directly. The
 * table keeps one row per stock_code, market_type and org_code (UNIQUE ... ON CONFLICT REPLACE).
 */
public class StockHolderTable extends BaseModel {
    /**
     * Auto-increment primary key. 0 means not yet saved.
     */
    long id;

    String stock_code;
    String stock_name;
    /**
     * Boxed so that a NULL column stays null instead of becoming 0.
     */
    Integer market_type;
    String org_code;
    String org_name;
}
