/*
 * Model for a stored stock row: an id, a code, a name and a market, exposed through accessors
 * named stock_code, stock_name and market_type.
 */
package com.fenbenex.live.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MyStockTable extends BaseModel {
    long id;
    String code;
    String name;
    /**
     * Boxed, so it can be null and is then stored as NULL.
     */
    Integer market;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStock_code() {
        return code;
    }

    public void setStock_code(String stock_code) {
        this.code = stock_code;
    }

    public String getStock_name() {
        return name;
    }

    public void setStock_name(String stock_name) {
        this.name = stock_name;
    }

    public Integer getMarket_type() {
        return market;
    }

    public void setMarket_type(Integer market_type) {
        this.market = market_type;
    }
}
