/*
 * Startup requests layered on the inherited version check. readUserInfo sends the session and
 * hands the parsed UserInfo to the listener. getAskStockCodeList and getGiftList each send the
 * signature stored in LiveApplication, replace the matching local table with a non-empty reply
 * inside an asynchronous DBFlow transaction, then hand the reply's signature to the listener for
 * saving. Every request is tagged with mTag.
 */
package com.fenbenex.live.model.impl;

import com.fenbenex.live.database.livedatabase.AskStockCodeTable;
import android.text.TextUtils;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.database.livedatabase.GiftTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import java.util.List;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.model.EntryModel;
import com.fenbenex.live.model.listener.OnEntryListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

/**
 * Inherits checkVersion, so the same OnEntryListener also receives onCheckSuccess and
 * onCheckError.
 */
public class EntryModelImpl extends CheckVersionModelImpl<OnEntryListener> implements EntryModel {

    public EntryModelImpl(OnEntryListener onEntryListener, Object tag) {
        super(onEntryListener, tag);
    }

    @Override
    public void readUserInfo() {
        // Unlike the two list requests below, this one adds the session parameters.
        new SStarLiveRequestBuilder<UserInfo>()
                .url(UrlHelper.getNewApiUrl("v2/user/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<UserInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<UserInfo> result) {
                        if (getListener() != null) {
                            // The reply's data is forwarded without a null check.
                            getListener().onReadUserInfoSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errMsg, VolleyError error) {
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void uploadFavorite(String codeList) {

    }

    @Override
    public void getAndroidConfig() {
    }

    /**
     * Sends the saved code signature; a non-empty list replaces the cached AskStockCodeTable rows,
     * and the reply's signature is saved.
     */
    @Override
    public void getAskStockCodeList() {
        // Signature from the last saved reply; TextUtils.isEmpty covers both null and empty, and
        // in either case the parameter is left out of the request.
        String signature = LiveApplication.getInstance().getAskStockCodeSignature();
        // Kept in a local so the signature parameter can be added conditionally before the fluent
        // chain runs.
        SStarLiveRequestBuilder<List<AskStockCodeTable>> builder = new SStarLiveRequestBuilder<>();
        if (!TextUtils.isEmpty(signature)) {
            builder.addParams("signature", signature);
        }
        builder.url(UrlHelper.getApiUrl(UrlHelper.API_CASTROOM_ASK_SCRIP_STOCK_CODE_LIST))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AskStockCodeTable>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<AskStockCodeTable>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<AskStockCodeTable>> result) {
                        // Declared final so the anonymous ITransaction below can capture it.
                        final List<AskStockCodeTable> codes = result.getData();
                        // A null or empty list leaves the cached rows untouched; only a non-empty
                        // list replaces them.
                        if (codes != null && codes.size() > 0) {
                            // The transaction runs asynchronously, so the delete and saves may
                            // finish after the signature callback below has already fired.
                            FlowManager.getDatabase(LiveDatabase.class).beginTransactionAsync(new ITransaction() {
                                @Override
                                public void execute(DatabaseWrapper databaseWrapper) {
                                    // stripQuotes removes the quoting around the table name; a
                                    // null where clause deletes every row, so the table holds only
                                    // the new reply once the saves finish.
                                    databaseWrapper.delete(QueryBuilder.stripQuotes(FlowManager.getTableName(AskStockCodeTable.class)), null, null);
                                    for (AskStockCodeTable code : codes) {
                                        // Rows are saved one at a time inside the same transaction
                                        // as the delete.
                                        code.save();
                                    }
                                }
                            }).build().execute();
                        }
                        if (getListener() != null) {
                            // Runs even when the list was null or empty, so the reply's signature
                            // is handed over whether or not any rows were written.
                            getListener().onSaveAskStockCodeSignature(result.getSignature());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errMsg, VolleyError error) {
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Sends the saved gift signature; a non-empty list replaces the cached GiftTable rows, and the
     * reply's signature is saved.
     */
    @Override
    public void getGiftList() {
        // Same flow as getAskStockCodeList, using the gift signature, the gift list endpoint and
        // GiftTable.
        String signature = LiveApplication.getInstance().getGiftSignature();
        SStarLiveRequestBuilder<List<GiftTable>> builder = new SStarLiveRequestBuilder<>();
        if (!TextUtils.isEmpty(signature)) {
            builder.addParams("signature", signature);
        }
        builder.url(UrlHelper.getApiUrl(UrlHelper.API_CASTROOM_GIFT_LIST))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<GiftTable>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<GiftTable>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<GiftTable>> result) {
                        final List<GiftTable> gifts = result.getData();
                        // A null or empty gift list keeps the existing GiftTable rows.
                        if (gifts != null && gifts.size() > 0) {
                            FlowManager.getDatabase(LiveDatabase.class).beginTransactionAsync(new ITransaction() {
                                @Override
                                public void execute(DatabaseWrapper databaseWrapper) {
                                    // Clears every GiftTable row before the new gifts are saved in
                                    // the same transaction.
                                    databaseWrapper.delete(QueryBuilder.stripQuotes(FlowManager.getTableName(GiftTable.class)), null, null);
                                    for (GiftTable gift : gifts) {
                                        gift.save();
                                    }
                                }
                            }).build().execute();
                        }
                        if (getListener() != null) {
                            // Handed over without waiting for the asynchronous table rewrite
                            // above.
                            getListener().onSaveGiftSignature(result.getSignature());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errMsg, VolleyError error) {
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
