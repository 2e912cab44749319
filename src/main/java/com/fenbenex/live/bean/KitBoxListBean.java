package com.fenbenex.live.bean;

public class KitBoxListBean {
}
