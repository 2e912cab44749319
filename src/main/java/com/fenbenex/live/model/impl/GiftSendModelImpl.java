/*
 * Sends a paid gift to a cast room. sendGift posts the room number and gift id with session
 * parameters and reports start, success and error to OnSendGiftListener. It inherits from
 * AccountModelImpl with the same listener type and is tagged with the inherited mTag. The end
 * callback reports nothing.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.GiftSendModel;
import com.fenbenex.live.model.listener.OnSendGiftListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class GiftSendModelImpl extends AccountModelImpl<OnSendGiftListener> implements GiftSendModel {

    public GiftSendModelImpl(OnSendGiftListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * The gift id is sent as its decimal string; String.valueOf turns a null Integer into the text
     * "null".
     */
    @Override
    public void sendGift(String castRoomNum, Integer giftId) {
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("crm/pay/gift"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("gift_id", String.valueOf(giftId))
                .addParams("order_charge_type", "")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onSendStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        // Success carries no data; the body is typed as Object and ignored.
                        if (getListener() != null) {
                            getListener().onSendSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onSendError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
