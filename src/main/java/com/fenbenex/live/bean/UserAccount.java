/*
 * Holds four account counts as boxed Integers, each with a getter and setter.
 */
package com.fenbenex.live.bean;

public class UserAccount {
    /**
     * The fields are capitalised, while the accessors use names such as getGoldCount. All four are
     * Integer, so any of them may be null and must be checked before unboxing or arithmetic.
     */
    private Integer GoldCount;
    private Integer VoucherCount;
    private Integer FrozenGoldCount;
    private Integer CouponCount;

    public Integer getGoldCount() {
        return GoldCount;
    }

    public void setGoldCount(Integer goldCount) {
        GoldCount = goldCount;
    }

    public Integer getVoucherCount() {
        return VoucherCount;
    }

    public void setVoucherCount(Integer voucherCount) {
        VoucherCount = voucherCount;
    }

    public Integer getFrozenGoldCount() {
        return FrozenGoldCount;
    }

    public void setFrozenGoldCount(Integer frozenGoldCount) {
        FrozenGoldCount = frozenGoldCount;
    }

    public Integer getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(Integer couponCount) {
        CouponCount = couponCount;
    }
}
