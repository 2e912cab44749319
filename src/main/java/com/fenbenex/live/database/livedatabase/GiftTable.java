package com.fenbenex.live.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model. GiftTable_Table reads and writes these package-private fields directly, so renaming
 * a field means changing the adapter too.
 */
public class GiftTable extends BaseModel {
    /**
     * Auto-increment primary key. 0 means not yet saved.
     */
    long id;

    /**
     * Boxed so that a NULL column stays null instead of becoming 0.
     */
    Integer gift_id;
    String gift_name;
    Integer gift_price;
    String gift_img;

    public Integer getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public Integer getGift_price() {
        return gift_price;
    }

    public String getGift_img() {
        return gift_img;
    }

}
