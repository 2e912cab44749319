package com.fenbenex.live.bean;

public class Coupons {
}
