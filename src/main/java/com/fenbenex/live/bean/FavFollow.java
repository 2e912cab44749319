/*
 * Two public flags, is_fav and is_follow, both false until set.
 */
package com.fenbenex.live.bean;

/**
 * 是否已经关注
 */
public class FavFollow {
	public boolean is_fav;
	public boolean is_follow;
}
