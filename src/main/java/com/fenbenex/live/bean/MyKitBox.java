/*
 * Holds one purchased kit box: the box identity, the order that bought it (id, coin, time,
 * category), contract data, and the fields that the inline notes tie to finally approved products.
 * Each field has a plain getter and setter with no validation.
 */
package com.fenbenex.live.bean;

public class MyKitBox {
    private Long kit_box_id;
    private String title;
    private String kit_box_export_nickname;
    private String cast_room_num;

    private Long order_id;
    /**
     * coin is a boxed Integer that is null until set, so unbox it only after a null check.
     */
    private Integer coin;
    /**
     * order_time is an unparsed string, so sorting by time needs parsing by the caller.
     */
    private String order_time;
    private Integer category;

    /**
     * contract_no and confirm_contract are independent: a contract number can be set while
     * confirm_contract is still false.
     */
    private String contract_no;//合同号码
    /**
     * Because this is a primitive boolean, it reads false until setConfirm_contract(true) is
     * called.
     */
    private boolean confirm_contract;//true 表示已经确认过合同了
    private String owner_name;
    /**
     * These four fields are filled only for some records, so their getters can return null. Check
     * before unboxing total_amount or pnote_id.
     */
    private Integer total_amount;//最总审核通过的产品才有
    private String pnote_name;//最总审核通过的产品才有
    private String subscribe_time; //最总审核通过的产品才有
    private Long pnote_id;//最总审核通过的产品才有

    public boolean isConfirm_contract() {
        return confirm_contract;
    }

    public void setConfirm_contract(boolean confirm_contract) {
        this.confirm_contract = confirm_contract;
    }

    public Long getPnote_id() {
        return pnote_id;
    }

    public void setPnote_id(Long pnote_id) {
        this.pnote_id = pnote_id;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public String getPnote_name() {
        return pnote_name;
    }

    public void setPnote_name(String pnote_name) {
        this.pnote_name = pnote_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public Integer getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Integer total_amount) {
        this.total_amount = total_amount;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public Long getKit_box_id() {
        return kit_box_id;
    }

    public void setKit_box_id(Long kit_box_id) {
        this.kit_box_id = kit_box_id;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKit_box_export_nickname() {
        return kit_box_export_nickname;
    }

    public void setKit_box_export_nickname(String kit_box_export_nickname) {
        this.kit_box_export_nickname = kit_box_export_nickname;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public void setCast_room_num(String cast_room_num) {
        this.cast_room_num = cast_room_num;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getContract_no() {
        return contract_no;
    }

    public void setContract_no(String contract_no) {
        this.contract_no = contract_no;
    }
}
