/*
 * Concept code and name, two doubles pcr and concept_pcr, and an item's code, name and int market.
 */
package com.fenbenex.live.bean;

public class ConceptPcr {

	public String concept_code;
	public String concept_name;
	public double pcr;
	public double concept_pcr;
	public String title;
	public String code;
	public String name;
	public int market;
}
