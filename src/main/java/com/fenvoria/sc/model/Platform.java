/*
 * Three platform constants, ANDROID, IOS and PC, with no state.
 */
package com.fenvoria.sc.model;

public enum Platform {
	ANDROID,
	IOS,
	PC
}
