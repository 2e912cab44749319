/*
 * Holds one message for an interaction list: an id, the sender's name, text, time and avatar, and
 * an is_liver flag, through getters and setters with no checks.
 */
package com.fenbenex.live.bean;

/**
 * 用于互动消息列表
 */
public class Interaction {
	/**
	 * msg_id is a boxed Long, so it can be null; unboxing a null id to long throws, and comparing
	 * two ids with == compares references rather than values.
	 */
	private Long msg_id;// 消息ID
	private String sender_nick_name;
	private String sender_content;
	private String sender_time;
	private String sender_head_img;// 头像
	private boolean is_liver;

	public Long getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(Long msg_id) {
		this.msg_id = msg_id;
	}

	public String getSender_nick_name() {
		return sender_nick_name;
	}

	public void setSender_nick_name(String sender_nick_name) {
		this.sender_nick_name = sender_nick_name;
	}

	public String getSender_content() {
		return sender_content;
	}

	public void setSender_content(String sender_content) {
		this.sender_content = sender_content;
	}

	public String getSender_time() {
		return sender_time;
	}

	public void setSender_time(String sender_time) {
		this.sender_time = sender_time;
	}

	public String getSender_head_img() {
		return sender_head_img;
	}

	public void setSender_head_img(String sender_head_img) {
		this.sender_head_img = sender_head_img;
	}

	/**
	 * The getter keeps the field's own name, is_liver(), while the setter is setIs_liver.
	 */
	public boolean is_liver() {
		return is_liver;
	}

	public void setIs_liver(boolean is_liver) {
		this.is_liver = is_liver;
	}
}
