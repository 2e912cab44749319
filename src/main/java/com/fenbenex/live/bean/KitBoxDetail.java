/*
 * Mutable holder for one kit box record: private fields, each with a plain getter and setter, only
 * the default constructor, and no validation, conversion or cross-field logic, so a getter returns
 * exactly the last value set. Every field is a reference type (String, Long or Integer) and starts
 * as null. A caller that unboxes a getter result such as getOrigin_price() into an int must check
 * for null first, or a NullPointerException follows.
 */
package com.fenbenex.live.bean;

public class KitBoxDetail {
    /**
     * Field order here differs from accessor order below; each accessor pair touches only its own
     * field.
     */
    private String cast_room_num;
    private String kit_box_export_nickname;

    private String title;
    private String summary;
    private String content;

    /**
     * kit_box_id is a Long while file_id, the prices and the counts are Integer, so only this id
     * can hold values above Integer.MAX_VALUE.
     */
    private Long kit_box_id;

    private Integer category;

    /**
     * origin_price, active_price and pay_price are three independent Integers. No method here
     * compares them or derives one from another, so any difference or payable amount must be
     * computed by the caller, with null handling.
     */
    private Integer origin_price;
    private Integer active_price;
    private String active_name;

    /**
     * market_category and active_category are stored apart from category, and the class defines no
     * constants for any of them, so the meaning of each number lies outside this class.
     */
    private Integer market_category;
    private Integer active_category;

    /**
     * limit_count and remain_count are stored independently: nothing keeps remain_count at or
     * below limit_count, and nothing stops either from being negative.
     */
    private Integer limit_count;
    private Integer remain_count;

    private String company_name;
    private String company_idcard;
    private String consultant_name;
    private String consultant_idcard;

    /**
     * createtime, service_starttime and service_endtime are kept as raw strings and never parsed,
     * so any format or null passes through unchanged. Comparing or ordering them needs parsing
     * elsewhere.
     */
    private String createtime;

    private String service_starttime;
    private String service_endtime;

    private String cast_room_name;

    /**
     * file_id can be null like every other boxed field, and no code here links it to kit_box_id.
     */
    private Integer file_id;

    private Integer pay_price;



    public Long getKit_box_id() {
        return kit_box_id;
    }

    /**
     * Like every setter in this class, this accepts null and overwrites the previous value without
     * any check.
     */
    public void setKit_box_id(Long kit_box_id) {
        this.kit_box_id = kit_box_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(Integer origin_price) {
        this.origin_price = origin_price;
    }

    public Integer getActive_price() {
        return active_price;
    }

    public void setActive_price(Integer active_price) {
        this.active_price = active_price;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }

    public Integer getMarket_category() {
        return market_category;
    }

    public void setMarket_category(Integer market_category) {
        this.market_category = market_category;
    }

    public Integer getActive_category() {
        return active_category;
    }

    public void setActive_category(Integer active_category) {
        this.active_category = active_category;
    }

    public Integer getLimit_count() {
        return limit_count;
    }

    public void setLimit_count(Integer limit_count) {
        this.limit_count = limit_count;
    }

    public Integer getRemain_count() {
        return remain_count;
    }

    public void setRemain_count(Integer remain_count) {
        this.remain_count = remain_count;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_idcard() {
        return company_idcard;
    }

    public void setCompany_idcard(String company_idcard) {
        this.company_idcard = company_idcard;
    }

    public String getConsultant_name() {
        return consultant_name;
    }

    public void setConsultant_name(String consultant_name) {
        this.consultant_name = consultant_name;
    }

    public String getConsultant_idcard() {
        return consultant_idcard;
    }

    public void setConsultant_idcard(String consultant_idcard) {
        this.consultant_idcard = consultant_idcard;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getService_starttime() {
        return service_starttime;
    }

    public void setService_starttime(String service_starttime) {
        this.service_starttime = service_starttime;
    }

    public String getService_endtime() {
        return service_endtime;
    }

    public void setService_endtime(String service_endtime) {
        this.service_endtime = service_endtime;
    }

    public String getCast_room_name() {
        return cast_room_name;
    }

    public void setCast_room_name(String cast_room_name) {
        this.cast_room_name = cast_room_name;
    }

    public Integer getFile_id() {
        return file_id;
    }

    public void setFile_id(Integer file_id) {
        this.file_id = file_id;
    }

    /**
     * Returns the stored value as is, null included; origin_price and active_price play no part in
     * it.
     */
    public Integer getPay_price() {
        return pay_price;
    }

    public void setPay_price(Integer pay_price) {
        this.pay_price = pay_price;
    }
}
