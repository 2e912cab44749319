package com.fenbenex.live.model.impl;

import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.LiveRoomDetailModel;
import com.fenbenex.live.model.listener.OnGetLiveRoomDetailListener;

/**
 * Only binds the listener weakly and keeps the tag. No requests are issued here.
 */
public class LiveRoomDetailModelImpl extends AbsModel<OnGetLiveRoomDetailListener>
        implements LiveRoomDetailModel {

    public LiveRoomDetailModelImpl(OnGetLiveRoomDetailListener onGetLiveRoomDetailListener,
                                   Object tag) {
        super(onGetLiveRoomDetailListener, tag);
    }
}
