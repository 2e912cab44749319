/*
 * Two plain constants, SIMPLE and FULL, with no state.
 */
package com.fenvoria.sc.model;

public enum FormatType {
	SIMPLE,
	FULL
}
