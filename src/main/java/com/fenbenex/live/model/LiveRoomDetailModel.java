package com.fenbenex.live.model;

/**
 * Declares no methods. LiveRoomDetailModelImpl only stores its listener and tag.
 */
public interface LiveRoomDetailModel {
}
