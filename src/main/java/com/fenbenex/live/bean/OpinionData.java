package com.fenbenex.live.bean;

public class OpinionData {
}
