package com.fenbenex.live.bean;

/**
 * Public fields for one item, such as product_name, resource_id, link and an is_vod flag.
 */
public class DanPianUnlock {

	public int type;
	public String comes_from;
	public String product_name;
	public String category;
	public String img;
	public String resource_id;
	public String link;
	public String service_title;
	public String ctime;
	public boolean is_vod;
}
