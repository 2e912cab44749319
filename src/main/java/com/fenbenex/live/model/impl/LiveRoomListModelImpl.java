/*
 * Loads the list of all cast rooms from the server and keeps a copy in the LiveDatabase table, so
 * that an older list can be shown when the network gives nothing new. getLiveRoomList sends the
 * saved signature, if there is one, with the request. A non-empty reply goes to the listener and
 * then replaces the cached table. An empty reply, or a failure when a signature was sent, is
 * answered from the cache instead. Database reads and writes run as asynchronous transactions, and
 * every result reaches the caller through the listener given to the constructor.
 */
package com.fenbenex.live.model.impl;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.database.livedatabase.AllCastRoomTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.LiveRoomListModel;
import com.fenbenex.live.model.listener.OnGetLiveRoomListListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

/**
 * 获得所有直播间数据
 */
public class LiveRoomListModelImpl extends AbsModel<OnGetLiveRoomListListener>
        implements LiveRoomListModel {

    public LiveRoomListModelImpl(OnGetLiveRoomListListener l, Object tag) {
        super(l, tag);

    }

    @Override
    public void getLiveRoomList() {
        // The saved signature decides two things: whether the request carries it, and whether a
        // later failure falls back to the cache instead of being reported. A null or empty value
        // means neither.
        String etag = LiveApplication.getInstance().getEtagLiveListNew();
        SStarLiveRequestBuilder<List<AllCastRoomTable>> mRequestBuilder = new SStarLiveRequestBuilder<List<AllCastRoomTable>>();
        if (!TextUtils.isEmpty(etag)) {
            mRequestBuilder.addParams("signature", etag);
        }
        mRequestBuilder.url(UrlHelper.getApiUrl("castroom/castroom_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AllCastRoomTable>>>() {}.getType())
                .addParamsIP().addParamsSource().build()
                .execute(new SStarLiveRequestListener<List<AllCastRoomTable>>() {

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onFailure(Integer errCode, String errMsg,
                            VolleyError error) {
                        // If the listener is gone, nothing happens at all. Otherwise the error
                        // callback fires only when no signature was sent. With a signature, the
                        // caller gets the cached rows through onGetSuccess and never sees the
                        // error, even when the table is empty.
                        if (getListener() != null) {
                            // 网络请求错误，有etag时从缓存中获取旧的数据
                            if (TextUtils.isEmpty(etag)) {
                                getListener().onGetError(errCode, errMsg,
                                        error);
                            } else {
                                getCastRoomListInCache();
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<AllCastRoomTable>> t) {
                        if (getListener() != null) {
                            // The new signature is handed to the listener before the data is
                            // checked, so it is updated even when the reply list is empty and the
                            // cache is used.
                            getListener().onSaveEtag(t.getSignature());
                            List<AllCastRoomTable> castRoomLits = t.getData();
                            // 返回的数据不为空时以新的数据为准，并更新缓存
                            if (castRoomLits != null && castRoomLits.size() > 0) {
                                // The listener is notified before the save transaction starts, so
                                // it gets fresh data without waiting for the database; the table
                                // is replaced afterwards in the background.
                                getListener().onGetSuccess(castRoomLits);
                                saveAllCastRoom(castRoomLits);
                            } else {
                                // 返回的数据为空，直接从缓存中获取
                                getCastRoomListInCache();
                            }
                        }
                    }

                });

    }

    /**
     * Reads every row of the cast room table in an asynchronous query and passes the list to
     * onGetSuccess; toListClose copies the rows and then closes the cursor. The listener is
     * checked again inside the callback because the query finishes later.
     */
    private void getCastRoomListInCache() {
        FlowManager
                .getDatabase(LiveDatabase.class)
                .beginTransactionAsync(
                        new QueryTransaction.Builder<>(SQLite
                                .select().from(AllCastRoomTable.class))
                                .queryResult(
                                        new QueryTransaction.QueryResultCallback<AllCastRoomTable>() {
                                            @Override
                                            public void onQueryResult(
                                                    QueryTransaction<AllCastRoomTable> transaction,
                                                    CursorResult<AllCastRoomTable> castTables) {
                                                List<AllCastRoomTable> list = castTables
                                                        .toListClose();
                                                if (getListener() != null) {
                                                    getListener()
                                                            .onGetSuccess(list);
                                                }

                                            }

                                        }).build()).build().execute();
    }

    /**
     * Replaces the cached table with the given list inside one asynchronous transaction. All rows
     * are deleted first and then each room is saved, so rooms absent from the new reply do not
     * remain.
     */
    private void saveAllCastRoom(final List<AllCastRoomTable> list) {
        FlowManager
                .getDatabase(LiveDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        String dbName = FlowManager
                                .getTableName(AllCastRoomTable.class);
                        // The table name is passed with its quotes stripped, along with a null
                        // where clause and null arguments; with the Android delete call, this
                        // removes every row.
                        databaseWrapper.delete(
                                QueryBuilder.stripQuotes(dbName), null, null);
                        for (AllCastRoomTable castRoom : list) {
                            castRoom.save();
                        }
                    }
                }).build().execute();
    }
}
