/*
 * Holds two permission flags, a kit-box flag and an order id, in private fields with plain
 * accessors.
 */
package com.fenbenex.live.bean;

public class PNotePermission {
    private boolean has_permission;// 是否有权限
    /**
     * The accessors for this field are isKitBox and setKitBox, bean-style names for a kitBox
     * property, while the other booleans keep their snake_case names.
     */
    private boolean isKitBox;
    private boolean confirm_contract;// 是否签署了电子合约
    /**
     * order_id is a boxed Long that stays null until set, while the booleans default to false.
     */
    private Long order_id;

    public boolean isHas_permission() {
        return has_permission;
    }

    public void setHas_permission(boolean has_permission) {
        this.has_permission = has_permission;
    }

    public boolean isKitBox() {
        return isKitBox;
    }

    public void setKitBox(boolean kitBox) {
        isKitBox = kitBox;
    }

    public boolean isConfirm_contract() {
        return confirm_contract;
    }

    public void setConfirm_contract(boolean confirm_contract) {
        this.confirm_contract = confirm_contract;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }
}
