/*
 * Menu entries sort by area first, then by sort, both ascending.
 */
package com.fenbenex.live.bean;

public class Menu implements Comparable<Menu> {

	public int id;
	public String name;
	public String type;
	public String alias;
	public int sort;
	public int category;
	public int area;
	public int banner;
	public int second_banner;
	public int carousel_adv;
	public boolean is_modify;

	@Override
	public int compareTo(Menu another) {
		// Example: area 1 sort 5 against area 2 sort 0 gives 1 - 2 = -1, so this entry comes
		// first. With equal area 3, sorts 4 and 2 give 2, so this entry comes after.
		if(this.area!=another.area){
			return this.area-another.area;
		}
		return this.sort-another.sort;
	}
}
