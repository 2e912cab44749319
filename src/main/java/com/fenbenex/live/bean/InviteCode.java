package com.fenbenex.live.bean;

/**
 * 邀请码 (user/invitecode). No caller reads a field of it.
 */
public class InviteCode {
}
