package com.fenbenex.live.bean;

/**
 * Holds one blog post: its room, author display data, title and body, view and interaction
 * counters, a status code and three time strings. Every field is private with a plain getter and
 * setter and no validation, so a new instance has null strings, zero counters and is_good false
 * until populated.
 */
public class Blog {
	private int blog_id;

	private String cast_room_num; // 直播间号
	private String cast_room_name; // 直播间名字

	private String nick_name; // 博客主人昵称
	private String head_img; // 博客主人头像

	private String blog_title; // 博客标题
	/**
	 * blog_top is a long defaulting to 0 and returned exactly as set.
	 */
	private long blog_top;

	/**
	 * The counters are plain ints that setters overwrite; nothing here increments them, so a new
	 * like or view must be reflected by setting a new total.
	 */
	private int blog_pv;// 访问pv数
	private int blog_uv;// 访问uv数
	private int blog_count;// 评论数
	private int blog_good;// 点赞数
	private boolean is_good;// 当前用户是否已点赞

	/**
	 * blog_status is a bare int; its valid codes are not defined in this class.
	 */
	private int blog_status;// 博客状态
	private String blog_content;// 博客内容
	private String blog_avatar;// 博客头像

	/**
	 * The three times are kept as strings, so ordering posts by them only works if the supplied
	 * text sorts correctly.
	 */
	private String blog_oper;// 博客操作时间
	private String blog_ut;// 博客更新时间
	private String blog_ct;// 博客创建时间

	/**
	 * The accessor for is_good is named isIs_good, the is-prefix applied to a field that already
	 * starts with is_.
	 */
	public boolean isIs_good() {
		return is_good;
	}

	public void setIs_good(boolean is_good) {
		this.is_good = is_good;
	}

	public int getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(int blog_id) {
		this.blog_id = blog_id;
	}

	public String getCast_room_num() {
		return cast_room_num;
	}

	public void setCast_room_num(String cast_room_num) {
		this.cast_room_num = cast_room_num;
	}

	public String getCast_room_name() {
		return cast_room_name;
	}

	public void setCast_room_name(String cast_room_name) {
		this.cast_room_name = cast_room_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getBlog_title() {
		return blog_title;
	}

	public void setBlog_title(String blog_title) {
		this.blog_title = blog_title;
	}

	public long getBlog_top() {
		return blog_top;
	}

	public void setBlog_top(long blog_top) {
		this.blog_top = blog_top;
	}

	public int getBlog_pv() {
		return blog_pv;
	}

	public void setBlog_pv(int blog_pv) {
		this.blog_pv = blog_pv;
	}

	public int getBlog_uv() {
		return blog_uv;
	}

	public void setBlog_uv(int blog_uv) {
		this.blog_uv = blog_uv;
	}

	public int getBlog_count() {
		return blog_count;
	}

	public void setBlog_count(int blog_count) {
		this.blog_count = blog_count;
	}

	public int getBlog_good() {
		return blog_good;
	}

	public void setBlog_good(int blog_good) {
		this.blog_good = blog_good;
	}

	public int getBlog_status() {
		return blog_status;
	}

	public void setBlog_status(int blog_status) {
		this.blog_status = blog_status;
	}

	public String getBlog_content() {
		return blog_content;
	}

	public void setBlog_content(String blog_content) {
		this.blog_content = blog_content;
	}

	public String getBlog_avatar() {
		return blog_avatar;
	}

	public void setBlog_avatar(String blog_avatar) {
		this.blog_avatar = blog_avatar;
	}

	public String getBlog_oper() {
		return blog_oper;
	}

	public void setBlog_oper(String blog_oper) {
		this.blog_oper = blog_oper;
	}

	public String getBlog_ut() {
		return blog_ut;
	}

	public void setBlog_ut(String blog_ut) {
		this.blog_ut = blog_ut;
	}

	public String getBlog_ct() {
		return blog_ct;
	}

	public void setBlog_ct(String blog_ct) {
		this.blog_ct = blog_ct;
	}

}
