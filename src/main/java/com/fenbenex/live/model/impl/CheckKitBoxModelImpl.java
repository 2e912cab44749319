/*
 * Checks whether the user may open an item, either through a pnote permission lookup or a kit box
 * subscription check. Both checks report through the same onCheckStart, onCheckSuccess and
 * onCheckError callbacks. Each success hands the listener a PNotePermission together with the id
 * that was checked, so replies to several checks in flight can be told apart. The generic listener
 * type lets subclasses use a wider OnCheckKitBoxListener while keeping these calls.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.PNotePermission;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.CheckKitBoxModel;
import com.fenbenex.live.model.listener.OnCheckKitBoxListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class CheckKitBoxModelImpl<T extends OnCheckKitBoxListener> extends AbsModel<T> implements CheckKitBoxModel {

    /**
     * Leaves out a tag. This does not affect the two checks, because each takes its own tag
     * argument.
     */
    public CheckKitBoxModelImpl(T listener) {
        super(listener);
    }

    public CheckKitBoxModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Uses the tag passed in rather than mTag, so each check carries its own tag. The id is sent
     * as its decimal string; a null Long becomes the text "null" through String.valueOf(Object).
     */
    @Override
    public void check(Long id, Object tag) {
        new SStarLiveRequestBuilder<PNotePermission>()
                .url(UrlHelper.getApiUrl("castroom/pnote/has_permission"))
                .tag(tag)
                .type(new TypeToken<BaseBean<PNotePermission>>() {
                }.getType())
                .addParams("pnote_id", String.valueOf(id))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<PNotePermission>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onCheckStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<PNotePermission> result) {
                        if (getListener() != null) {
                            // Forwards the server's PNotePermission untouched, along with the id
                            // argument captured by the anonymous listener.
                            getListener().onCheckSuccess(result.getData(), id);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onCheckError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

    /**
     * Asks the subscription endpoint about one kit box, sending kit_box_id with session
     * parameters. The response body is typed as Object and only success or failure is used.
     */
    @Override
    public void checkKitbox(Long id, Object tag) {
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/check_subscription_kit_box"))
                .tag(tag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("kit_box_id", String.valueOf(id))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onCheckStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null) {
                            // This success has no payload, so a new PNotePermission flagged as a
                            // kit box is built and both checks can share onCheckSuccess. For
                            // example, checkKitbox(7L, tag) succeeding gives a permission with
                            // setKitBox(true) and id 7.
                            PNotePermission permission = new PNotePermission();
                            permission.setKitBox(true);
                            getListener().onCheckSuccess(permission, id);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onCheckError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }
}
