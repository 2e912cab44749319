/*
 * Loads pages of content items for a kit box or for a pnote, and asks the CRM API whether an order
 * has been answered. It extends the kit box detail model, so one instance can also load box or
 * pnote info. For that reason its listener type must also be a detail-model listener. Unlike the
 * detail calls, these three methods take the request tag per call rather than using the one given
 * at construction. Both list methods turn a page number into a skip offset and report through the
 * same success and error callbacks, so a listener serving both must track which request it made.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.KitBoxContent;
import com.fenbenex.live.bean.OrderAnswer;
import com.fenbenex.live.model.KitBoxContentModel;
import com.fenbenex.live.model.listener.OnGetKitBoxContentListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 锦囊内容
 */
public class KitBoxContentModelImpl extends KitBoxDetailModelImpl<OnGetKitBoxContentListener>
        implements KitBoxContentModel {

    public KitBoxContentModelImpl(OnGetKitBoxContentListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * The page number counts from zero, so page 0 gives skip 0. With page 2 and size 20 the
     * request sends skip 40 and size 20, which asks for items 40 through 59.
     */
    @Override
    public void getContentList(long kitBoxId, int page, int size, Object tag) {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<List<KitBoxContent>>>() {
        }.getType();

        builder.url(UrlHelper.getApiUrl("castroom/kit_box_content_list"))
                .tag(tag)
                .type(type)
                .addParams("kit_box_id", String.valueOf(kitBoxId))
                // 下标开始
                .addParams("skip", String.valueOf(page * size))
                // 分页数量
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<KitBoxContent>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<KitBoxContent>> response) {
                if (getListener() != null) {
                    // The list is handed over as deserialized and is not merged with earlier pages
                    // here, so appending successive pages is up to the listener.
                    getListener().onGetContentSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetContentError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void getPNoteContentList(long pnoteId, int page, int size, Object tag) {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<List<KitBoxContent>>>() {
        }.getType();

        // Paging works the same way as in getContentList, but this call is keyed by pnote_id on a
        // different endpoint; the payload is still read as a list of KitBoxContent.
        builder.url(UrlHelper.getApiUrl("castroom/pnote/addition/list"))
                .tag(tag)
                .type(type)
                .addParams("pnote_id", String.valueOf(pnoteId))
                // 下标开始
                .addParams("skip", String.valueOf(page * size))
                // 分页数量
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<KitBoxContent>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<KitBoxContent>> response) {
                if (getListener() != null) {
                    getListener().onGetContentSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetContentError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void checkOrderAnswered(long orderId, Object tag) {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<OrderAnswer>>() {
        }.getType();

        // The URL is built with getCrmApiUrl rather than getApiUrl, so this request goes to a
        // different base address than every other call in this model.
        builder.url(UrlHelper.getCrmApiUrl("crm/check_order_answered"))
                .tag(tag)
                .type(type)
                .addParams("order_id", String.valueOf(orderId))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<OrderAnswer>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<OrderAnswer> response) {
                if (getListener() != null) {
                    // The OrderAnswer payload goes to onCheckSuccess; failures of this call reach
                    // no listener method because onFailure is empty.
                    getListener().onCheckSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {

            }

            @Override
            public void onEnd() {

            }
        });
    }
}
