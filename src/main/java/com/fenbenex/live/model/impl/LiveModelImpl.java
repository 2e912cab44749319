/*
 * Serves a live room: it pages through the room's opinion list, fetches opinions relative to a
 * given one, and loads the current announcement. The two opinion calls share one endpoint. They
 * differ in the opinion_id_operate flag and in which optional parameters they send. Session
 * parameters are added only for a logged-in user. The announcement call skips the typed
 * deserialization used elsewhere, parses the raw response string itself and maps only the first
 * entry of the data array. The opinion calls take a per-call tag, while the announcement uses the
 * tag given at construction.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.Announcement;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Opinion;
import com.fenbenex.live.model.LiveModel;
import com.fenbenex.live.model.listener.OnLiveListener;
import com.fenbenex.live.net.RequestLiveListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间相关接口
 */
public class LiveModelImpl extends CheckKitBoxModelImpl<OnLiveListener>
        implements LiveModel {

    public LiveModelImpl(OnLiveListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * The optional parameters are added before the URL and the fixed parameters, and each one is
     * sent only when its argument differs from its sentinel value.
     */
    @Override
    public void getOpinionList(String castRoomNum, boolean isLogined, int currentId,
                               long opinionId, int skip, int size, Object tag) {
        // 观点互动
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();
        // An opinionId of -1 means no anchor opinion; otherwise opinion_id is sent with
        // opinion_id_operate 1. For example, opinionId 880 with currentId 0 sends opinion_id=880
        // and opinion_id_operate=1 but no current_id.
        if (opinionId != -1) {
            builder.addParams("opinion_id", String.valueOf(opinionId));
            builder.addParams("opinion_id_operate", "1");
        }
        if (currentId != 0) {
            builder.addParams("current_id", String.valueOf(currentId));
        }
        // Session parameters are added only for a logged-in user; otherwise the same endpoint is
        // requested without them.
        if (isLogined) {
            builder.addParamsSession();
        }
        builder.url(UrlHelper.getApiUrl("castroom/opinion_list"));

        Type type = new TypeToken<BaseBean<List<Opinion>>>() {
        }.getType();

        // skip and size are sent as given, unlike the kit box content lists, which multiply a page
        // number by the size.
        builder
                .tag(tag)
                .type(type)
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", String.valueOf(skip))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<Opinion>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<Opinion>> response) {
                if (getListener() != null) {
                    getListener().onGetOpinionListSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetOpinionListError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * opinionId is always sent here, with no -1 check, together with opinion_id_operate 0, and no
     * skip or size is sent.
     */
    @Override
    public void getNewestOpinionList(String castRoomNum, boolean isLogined, long opinionId, Object tag) {
        // 观点互动
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();
        if (isLogined) {
            builder.addParamsSession();
        }
        builder.url(UrlHelper.getApiUrl("castroom/opinion_list"));

        Type type = new TypeToken<BaseBean<List<Opinion>>>() {
        }.getType();

        builder
                .tag(tag)
                .type(type)
                .addParams("cast_room_num", castRoomNum)
                .addParams("opinion_id", String.valueOf(opinionId))
                .addParams("opinion_id_operate", "0")
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<Opinion>>() {

            @Override
            public void onStart() {
                // Unlike getOpinionList, this call reports its start to the listener before the
                // response arrives.
                if (getListener() != null) {
                    getListener().onGetNewestOpinionListStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<List<Opinion>> response) {
                if (getListener() != null) {
                    getListener().onGetNewestOpinionListSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetNewestOpinionListError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void getAnnouncement() {
        SStarLiveRequestBuilder builder = new SStarLiveRequestBuilder<>();

        // A plain RequestLiveListener receives the raw body as a string, so no TypeToken or type()
        // is set and the envelope is parsed by hand below.
        RequestLiveListener listener = new RequestLiveListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (getListener() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(
                                response);
                        // optInt returns 0 when ret is missing, which the next check treats as
                        // success; optString returns an empty string when msg is missing.
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 0) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            // A missing data array, or a first element that is not an object, is
                            // reported as an error carrying ret (0 here) and msg, not as a success
                            // with an empty announcement.
                            if (array == null || array.optJSONObject(0) == null) {
                                getListener().onGetAnnouncementError(ret, msg, null);
                                return;
                            }
                            // Only the first element of data is used, and any later entries are
                            // ignored; a field missing from that element becomes an empty string
                            // through optString.
                            Announcement bean = new Announcement();
                            bean.setAnnouncement_id(array.optJSONObject(0).optString("announcement_id"));
                            bean.setContent(array.optJSONObject(0).optString("content"));
                            bean.setPublish_date(array.optJSONObject(0).optString("publish_date"));
                            getListener().onGetAnnouncementSuccess(bean);
                        } else {
                            // A non-zero ret passes the server's own code and message on, with a
                            // null VolleyError because the transport itself succeeded.
                            getListener().onGetAnnouncementError(ret, msg, null);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON ends here. The stack trace is printed and
                        // the listener receives an error with -1 and a null VolleyError.
                        e.printStackTrace();
                        getListener().onGetAnnouncementError(-1, null, null);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (getListener() != null) {
                    // A transport failure uses -1 as its code, the same value used for an
                    // unparseable body; the two cases differ only in whether the VolleyError is
                    // null.
                    getListener().onGetAnnouncementError(-1, null, error);
                }
            }

            @Override
            public void onEnd() {

            }
        };

        // No session parameters are added, so the announcement is requested the same way whether
        // or not the user is logged in.
        builder
                .url(UrlHelper.getApiUrl("cms/announcement"))
                .tag(mTag)
                .addParamsIP()
                .addParamsSource()
                .build()
                .executeString(listener);
    }
}
