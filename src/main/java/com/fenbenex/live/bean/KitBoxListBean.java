package com.fenbenex.live.bean;

/**
 * 直播室百宝箱列表项 (castroom/kit_box_list). No caller reads a field of it.
 */
public class KitBoxListBean {
}
