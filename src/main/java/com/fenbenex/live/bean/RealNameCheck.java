package com.fenbenex.live.bean;

/**
 * 实名认证结果 (user/real_name/check, user/real_name/certification). No caller reads a field of it.
 */
public class RealNameCheck {
}
