/*
 * Supplies the main entry screen with focus pictures, recommended cast rooms per category, blog
 * recommendations, the live cast room count and the first mobile advert entry. Every request is
 * tagged with mTag, sends IP and source parameters, and forwards its end callback to the
 * listener's onEnd. List successes that are null or empty are dropped, so the listener only
 * receives non-empty lists. Category and blog rooms both arrive through
 * onGetRecommendedCastRoomSuccess and are told apart by the type string passed with them. onError
 * is called from the focus picture, category and count requests.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.AdvJson;
import com.fenbenex.live.bean.Advertisement;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.EntryMainModel;
import com.fenbenex.live.model.listener.OnEntryMainListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class EntryMainModelImpl extends AbsModel<OnEntryMainListener> implements EntryMainModel {

    public EntryMainModelImpl(OnEntryMainListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Fetches the focus picture list without session parameters.
     */
    @Override
    public void getAdvertisement() {
        new SStarLiveRequestBuilder<List<Advertisement>>()
                .url(UrlHelper.getApiUrl("cms/foucs_picture"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Advertisement>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<Advertisement>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<Advertisement>> result) {
                        if (getListener() != null) {
                            List<Advertisement> data = result.getData();
                            // A null or empty list calls no success callback, though the end
                            // callback still reaches onEnd.
                            if (data != null && data.size() > 0) {
                                getListener().onGetAdvertisementSuccess(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }

    /**
     * Sends selectType as the category parameter together with version 2, and also stamps it on
     * each returned room. It must be a decimal integer string, since Integer.parseInt turns it
     * into each room's type. The parameter is final so the anonymous listener can read it.
     */
    @Override
    public void getRecommendedCastRoom(final String selectType) {
        new SStarLiveRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("cms/recommend"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType())
                .addParams("category", selectType)
                .addParams("version", "2")
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<CastRoom>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> result) {
                        if (getListener() != null) {
                            List<CastRoom> data = result.getData();
                            if (data != null && data.size() > 0) {
                                // Example: selectType "3" sets type 3 on every room, then the list
                                // and "3" go to the listener, telling it which category the rooms
                                // answer.
                                for (CastRoom datum : data) {
                                    datum.setType(Integer.parseInt(selectType));
                                }
                                getListener().onGetRecommendedCastRoomSuccess(data, selectType);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }

    /**
     * Unlike the category request, this one sends session parameters and no category or version.
     */
    @Override
    public void getBlogRecommendList() {
        new SStarLiveRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("cms/blog_recommend"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<CastRoom>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> result) {
                        if (getListener() != null) {
                            List<CastRoom> data = result.getData();
                            if (data != null && data.size() > 0) {

                                // Reuses the category callback with the fixed type string "999".
                                // That string is stamped on each room as the integer 999, and the
                                // listener gets the same string, which separates these rooms from
                                // category results.
                                String selectType = "999";
                                for (CastRoom datum : data) {
                                    datum.setType(Integer.parseInt(selectType));
                                }
                                getListener().onGetRecommendedCastRoomSuccess(data, selectType);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }

    /**
     * Passes the count through exactly as parsed from the BaseBean of Integer, with no null check.
     */
    @Override
    public void getCastLiveCount() {
        new SStarLiveRequestBuilder<Integer>()
                .url(UrlHelper.getApiUrl("castroom/castroom_live_count"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<Integer>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<Integer>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<Integer> result) {
                        if (getListener() != null) {
                            getListener().onGetLiveCount(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }


    /**
     * Requests the mobile advert list with category "222".
     */
    @Override
    public void getAdvXml() {
        new SStarLiveRequestBuilder<List<AdvJson>>()
                .url(UrlHelper.getApiUrl("mobile_adv"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AdvJson>>>() {
                }.getType())
                .addParams("category", "222")
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<AdvJson>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<AdvJson>> result) {
                        if (getListener() != null) {
                            // Delivers only data.get(0) and ignores any further entries. A null or
                            // empty list delivers nothing.
                            if (result.getData() != null && result.getData().size() > 0) {
                                List<AdvJson> data = result.getData();
                                AdvJson advJson = data.get(0);
                                getListener().onGetAdv(advJson);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }
}
