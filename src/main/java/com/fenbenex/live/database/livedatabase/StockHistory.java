package com.fenbenex.live.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model. StockHistory_Table reads and writes these package-private fields directly. The
 * table keeps one row per stock_code and market_type pair (UNIQUE ... ON CONFLICT REPLACE).
 */
public class StockHistory extends BaseModel {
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
    Integer type;
    Integer status;
    String pin_yin;
}
