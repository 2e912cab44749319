/*
 * Plain holder for one kit box order: seven private fields with matching getters and setters and
 * no logic, each null until set.
 */
package com.fenbenex.live.bean;

public class KitBoxOrder {
    private Long order_id;
    private Long kit_box_id;
    private String title;
    /**
     * gold_count and status are boxed Integers, so they are null until set and must be checked
     * before they are unboxed for int arithmetic or comparison.
     */
    private Integer gold_count;
    private Integer status;
    private Integer category;
    /**
     * create_time is an unparsed string; ordering orders by time needs parsing by the caller.
     */
    private String create_time;

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public Long getKit_box_id() {
        return kit_box_id;
    }

    public void setKit_box_id(Long kit_box_id) {
        this.kit_box_id = kit_box_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getGold_count() {
        return gold_count;
    }

    public void setGold_count(Integer gold_count) {
        this.gold_count = gold_count;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }
}
