package com.fenbenex.live.bean;

public class NewAd {
	public int RuleId;
	public AdData data;
	/**
	 * Inner non-static class, so creating one needs an enclosing instance, as in ad.new AdData().
	 * Its RuleId is a separate field from the outer RuleId.
	 */
	public class AdData{
		public int RuleId;
		public String img;// 图片广告链接
		public int open_mode;// 0:app内，1:app外
		public String link;// 跳转链接
		public int platform;// 1:phone端 2:ipad端
		public int showtime;//轮询间隔 ms
		public String video;
		public String link_ext;
		public int media_type;// 0 图片 1 视频
		public String orientation; // landscape 横屏  vertical   竖屏

	}
}
