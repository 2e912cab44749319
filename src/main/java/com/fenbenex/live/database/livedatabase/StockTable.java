package com.fenbenex.live.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model. StockTable_Table reads and writes these package-private fields directly, so
 * renaming a field means changing the adapter too.
 */
public class StockTable extends BaseModel {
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

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public Integer getMarket_type() {
        return market_type;
    }
}
