package com.fenbenex.live.stock.newk.draw;

public class NineTurnDraw extends VolumnDraw {
}
