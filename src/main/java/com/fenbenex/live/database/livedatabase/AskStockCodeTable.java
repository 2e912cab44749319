package com.fenbenex.live.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model. AskStockCodeTable_Table reads and writes these package-private fields directly, so
 * renaming a field means changing the adapter too.
 */
public class AskStockCodeTable extends BaseModel {
    /**
     * Auto-increment primary key. 0 means not yet saved.
     */
    long id;

    String stock_code;
    String stock_name;
    String stock_name_pinyin;

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public String getStock_name_pinyin() {
        return stock_name_pinyin;
    }
}
