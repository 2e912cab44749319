package com.fenbenex.live.model.listener;

/**
 * 接口标记
 */
public interface IListener {

}
