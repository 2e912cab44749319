/*
 * Declares no members, so it draws exactly as VolumnDraw does.
 */
package com.fenbenex.live.stock.newk.draw;

public class LLRDraw extends VolumnDraw {
}
