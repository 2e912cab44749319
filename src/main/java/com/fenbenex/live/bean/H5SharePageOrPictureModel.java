package com.fenbenex.live.bean;

public class H5SharePageOrPictureModel {
}
