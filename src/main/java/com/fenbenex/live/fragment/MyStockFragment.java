/*
 * Shows the logged-in user's favourite stocks from the "user/fav/list" endpoint, lets the user
 * open a stock or its analysis, and deletes one through "user/fav/remove" after a long press. The
 * list is fetched on the first layout, on swipe, on a "login_success" local broadcast, on a
 * 30-second handler loop, and when the row count of the local MyStockTable has changed since the
 * last pause or hide. The loop and the count check run only while isShow and isParentShow are both
 * true, which onHiddenChanged, onParentHiddenChanged, onResume and onPause maintain. After a
 * delete succeeds, the local row is removed in a background transaction and the on-screen lists
 * are trimmed at once.
 */
package com.fenbenex.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.BiDaAnalysisActivity;
import com.fenbenex.live.activity.NewStockActivity;
import com.fenbenex.live.activity.ZiXuanStockSearchActivity;
import com.fenbenex.live.adapter.MyStockAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserFavStock;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.fenbenex.live.database.livedatabase.MyStockTable;
import com.fenbenex.live.database.livedatabase.MyStockTable_Table;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.util.Collections;
import java.util.List;

/**
 *
 * 自选标签页
 */
public class MyStockFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_mystock_list;

    private TextView tv_addmystock_main;

    private SwipeRefreshLayout mystock_refresh;

    private ListView lv_listview_mystock;

    private PopupWindow popupWindow;

    private static int ON_TOP = 1;

    /**
     * Row count of MyStockTable at the last pause, hide or view creation; listChanged refetches
     * only when the current count differs from it.
     */
    private long myStockCount;


    /**
     * Last list from the server, replaced on each fetch and sorted in place by refreshView.
     */
    private List<UserFavStock> userFavStockList;
    private MyStockAdapter mAdapter;

    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mReceiver;
    private IntentFilter filter;

    /**
     * isShow follows onHiddenChanged and isParentShow follows onParentHiddenChanged; the refresh
     * loop should run only while both are true.
     */
    private boolean isShow = true;
    private boolean isParentShow = true;
    private AlertDialog progress;

    public static MyStockFragment newInstance() {
        return new MyStockFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
    }

    private static final int AUTO_REFRESH_WHAT = 100;
    /**
     * 10 * 1000 * 3 = 30000 ms, so the loop ticks every 30 seconds.
     */
    private static final int DEFAULT_DELAY = 10 * 1000 * 3;
    /**
     * Each tick fetches if logged in, then clears the queue and schedules the next tick, so the
     * loop keeps itself going until some other code removes its messages.
     */
    private Handler mAutoRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_REFRESH_WHAT) {
                if (LiveApplication.getInstance().isLogin()) {
                    fillData();
                }
                // Clearing before rescheduling merges ticks that were queued twice, for example by
                // onResume and onHiddenChanged, back into one pending message.
                mAutoRefreshHandler.removeCallbacksAndMessages(null);
                mAutoRefreshHandler.sendEmptyMessageDelayed(AUTO_REFRESH_WHAT, DEFAULT_DELAY);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_stock, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // Baseline count taken at view creation, so the first onResume refetches only if the table
        // changed after this point.
        myStockCount = getMyStockCount();

        mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (mReceiver != null) {
            mBroadcastManager.unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("login_success".equals(action)) {
                    if (LiveApplication.getInstance().isLogin()) {
                        fillData();
                    }
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("login_success");
        // Registered here, replacing any receiver from an earlier view, and unregistered in
        // onDetach. A login broadcast triggers a fetch while logged in.
        mBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the foreground, a changed local count triggers a fetch, and the refresh
        // loop restarts.
        if (isShow && isParentShow) {
            listChanged();
            mAutoRefreshHandler.sendEmptyMessageDelayed(AUTO_REFRESH_WHAT, DEFAULT_DELAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isShow && isParentShow) {
            // Snapshot taken when leaving, so changes made on another screen, such as adding a
            // stock, show up as a count change on resume.
            myStockCount = getMyStockCount();
            mAutoRefreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the loop and the login receiver, so that neither calls into this fragment once it
        // has left its activity.
        mAutoRefreshHandler.removeCallbacksAndMessages(null);
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * 判断当前fragment是否可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is inverted into isShow; when the fragment is shown, the list is checked
        // and the logged-out state applied before the loop restarts.
        isShow = !hidden;
        if (isShow) {
            listChanged();
            switchToUnLoginState();
            // The loop runs only while the parent is shown too, as in onParentHiddenChanged.
            if (isParentShow)
                mAutoRefreshHandler.sendEmptyMessageDelayed(AUTO_REFRESH_WHAT, DEFAULT_DELAY);
        } else {
            // When hidden, the count is recorded and the loop stops, as in onPause.
            myStockCount = getMyStockCount();
            mAutoRefreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 判断当前fragment的父类是否可见
     */
    public void onParentHiddenChanged(boolean isShow) {
        // The argument is the parent's hidden flag, so it is negated into isParentShow; the loop
        // starts or stops only if this fragment is shown itself.
        this.isParentShow = !isShow;
        if (isParentShow) {
            if (this.isShow) {
                switchToUnLoginState();
                mAutoRefreshHandler.sendEmptyMessageDelayed(AUTO_REFRESH_WHAT, DEFAULT_DELAY);
            }
        } else {
            if (this.isShow) {
                mAutoRefreshHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Hides the list and shows the add prompt only when logged out; it never shows the list again,
     * since only a successful fetch does that.
     */
    private void switchToUnLoginState() {
        if (!LiveApplication.getInstance().isLogin()) {
            ll_mystock_list.setVisibility(View.GONE);
            tv_addmystock_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches only when logged in and the table count moved; a count that is unchanged, or changed
     * and then changed back, causes no request.
     */
    private void listChanged() {
        if (LiveApplication.getInstance().isLogin()) {
            long stockNum = getMyStockCount();
            if (stockNum != myStockCount) {
                myStockCount = stockNum;
                fillData();
            }
        }
    }

    /**
     * Must run before initListener, because it creates the list view and the adapter that
     * initListener attaches to.
     */
    protected void initView(View view) {
        ll_mystock_list = (LinearLayout) view.findViewById(R.id.ll_mystock_list);

        tv_addmystock_main = (TextView) view.findViewById(R.id.tv_addmystock_main);
        tv_addmystock_main.setOnClickListener(this);

        ImageView img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);

        mystock_refresh = (SwipeRefreshLayout) view.findViewById(R.id.mystock_refresh);
        mystock_refresh.setColorSchemeResources(R.color.refresh_color);
        mystock_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        lv_listview_mystock = (ListView) view.findViewById(R.id.lv_listview_mystock);
        // The first refresh is posted to run after the view is attached; when logged out, refresh
        // sends no request.
        mystock_refresh.post(new Runnable() {
            @Override
            public void run() {
                mystock_refresh.setRefreshing(true);
                refresh();
            }
        });

        mAdapter = new MyStockAdapter(getActivity());
        lv_listview_mystock.setAdapter(mAdapter);


    }

    protected void initListener() {
        mAdapter.setEnterDiagnose(new MyStockAdapter.EnterDiagnose() {
            @Override
            public void EnterDiagnose(UserFavStock stock) {
                // Analysis opens only when logged in; the code extra is the market followed by the
                // code as text, so market 1 and code 600000 give "1600000".
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), BiDaAnalysisActivity.class);
                    intent.putExtra("code", "" + stock.getMarket() + stock.getCode());
                    intent.putExtra("name", stock.getName());
                    startActivity(intent);
                }
            }
        });


        // 设置点击事件
        lv_listview_mystock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserFavStock userFavStock = (UserFavStock) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), NewStockActivity.class);
                intent.putExtra("name", userFavStock.getName());
                intent.putExtra("code", userFavStock.getCode());
                // Unlike the analysis screen, here the market is sent apart from the code, under
                // "mk" as a String.
                intent.putExtra("mk", String.valueOf(userFavStock.getMarket()));
                startActivity(intent);
            }
        });

        // 设置长按事件
        lv_listview_mystock.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so the confirm button deletes the row that was pressed, even
                // if the list changes while the dialog is open.
                final UserFavStock userFavStock = (UserFavStock) parent.getItemAtPosition(position);
                // The delete response finds the confirmed stock in userFavStockList by code and
                // market, and removes that index from both it and the adapter's list. Both must
                // still hold the same rows in the same order when it arrives.
                myStockLongPosition = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportNormalDialog);
                builder.setMessage(R.string.delete_confirm);
                builder.setNegativeButton(R.string.cancel, null);
                // Only the confirm button starts the delete; cancel just closes the dialog.
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMyStockItem(userFavStock);
                    }
                });
                builder.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });


    }

    /**
     * Position of the row last long-pressed.
     */
    private int myStockLongPosition;

    /**
     * The stock whose remove request last succeeded, set just before
     * deleteFavStockListener.onSuccess reads it.
     */
    private UserFavStock deletingStock;

    /**
     * Finds a stock by comparing market and code as String.valueOf text; it returns -1 when the
     * list is null or nothing matches.
     */
    private int indexOfFavStock(UserFavStock stock) {
        if (userFavStockList != null) {
            for (int i = 0; i < userFavStockList.size(); i++) {
                UserFavStock s = userFavStockList.get(i);
                if (String.valueOf(s.getMarket()).equals(String.valueOf(stock.getMarket()))
                        && String.valueOf(s.getCode()).equals(String.valueOf(stock.getCode()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void refreshView() {
        // A null or empty list leaves the adapter untouched, so it keeps the rows it had before.
        if (userFavStockList == null || userFavStockList.size() == 0) {
            return;
        } else {
            // Sorting relies on UserFavStock's own natural ordering, and the sorted list is then
            // handed to the adapter.
            Collections.sort(userFavStockList);
            mAdapter.updateData(userFavStockList);
        }
    }

    /**
     * 删除自选
     *
     * @param stockTable
     */
    private void deleteMyStockItem(final UserFavStock stockTable) {
        // Sends the remove request and forwards each callback to the shared
        // deleteFavStockListener; only the success path first records the stock in deletingStock.
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<Object>();
        builder.url(UrlHelper.getNewApiUrl("user/fav/remove"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParamsIP()
                .addParams("stockcode", stockTable.getCode())
                .addParams("market", stockTable.getMarket() + "")
                .addParamsSource()
                .addParamsSession()
                .setListener(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        deleteFavStockListener.onStart();
                    }

                    @Override
                    public void onEnd() {
                        deleteFavStockListener.onEnd();
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> response) {
                        deletingStock = stockTable;
                        deleteFavStockListener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Integer code, String errorText, VolleyError error) {
                        deleteFavStockListener.onFailure(code, errorText, error);
                    }
                })
                .build().execute();
    }


    /**
     * Checks no login itself; refresh, the handler, the receiver and listChanged all check it
     * before calling.
     */
    public void fillData() {


        SStarRequestBuilder<List<UserFavStock>> builder = new SStarRequestBuilder<List<UserFavStock>>();
        builder.url(UrlHelper.getNewApiUrl("user/fav/list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<UserFavStock>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(userFavStockListener)
                .build().execute();

    }

    /**
     * Used by the swipe gesture and the posted first load; when logged out it does nothing.
     */
    public void refresh() {
        if (LiveApplication.getInstance().isLogin()) {
            fillData();
        }
    }

    private SStarRequestListener<Object> deleteFavStockListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            // Shows a progress dialog that cannot be dismissed; onEnd leaves it open, and
            // onSuccess or onFailure cancels it.
            progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }

            // The confirmed stock; its local row is deleted by code and market.
            final UserFavStock table = deletingStock;
            final int index = indexOfFavStock(table);
            // The local delete runs in an async transaction, while the on-screen lists below are
            // trimmed right away without waiting for it.
            FlowManager.getDatabase(LiveDatabase.class).beginTransactionAsync(new ITransaction() {

                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    SQLite.delete()
                            .from(MyStockTable.class)
                            .where(MyStockTable_Table.code.eq(table.getCode()))
                            .and(MyStockTable_Table.market.eq(table.getMarket()))
                            .execute();
                }
            }).build().execute();
            // When the stock is not found, both lists are left as they are, but the adapter is
            // still notified.
            if (index >= 0) {
                userFavStockList.remove(index);
                mAdapter.list.remove(index);
            }
            mAdapter.notifyDataSetChanged();
            // The add prompt follows the adapter's list, while the list container below follows
            // userFavStockList.
            if (mAdapter.list.size() > 0) {
                tv_addmystock_main.setVisibility(View.GONE);
            } else {
                tv_addmystock_main.setVisibility(View.VISIBLE);
            }

            ToastUtils.showText(getActivity(), "删除成功");
            if (userFavStockList != null && userFavStockList.size() > 0) {
                ll_mystock_list.setVisibility(View.VISIBLE);
            } else {
                ll_mystock_list.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Integer code, String errorText, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(getActivity(), code, errorText, error);
        }
    };


    private SStarRequestListener<List<UserFavStock>> userFavStockListener = new SStarRequestListener<List<UserFavStock>>() {


        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {
            // Stops the swipe spinner started by a pull or by the posted first load.
            if (mystock_refresh.isRefreshing()) {
                mystock_refresh.setRefreshing(false);
            }
        }

        public void onSuccess(BaseBean<List<UserFavStock>> response) {
            // The response replaces the list; a null or empty one hides the list and shows the add
            // prompt.
            userFavStockList = response.getData();
            if (userFavStockList == null || userFavStockList.size() == 0) {
                ll_mystock_list.setVisibility(View.GONE);
                tv_addmystock_main.setVisibility(View.VISIBLE);
            } else {
                tv_addmystock_main.setVisibility(View.GONE);
                ll_mystock_list.setVisibility(View.VISIBLE);
            }
            // Visibility is set first, and then refreshView sorts the list and passes it to the
            // adapter.
            refreshView();
        }

        @Override
        public void onFailure(Integer code, String errorText, VolleyError error) {
            ErrorUtils.onError(getActivity(), code, errorText, error);
        }

    };


    @Override
    public void onClick(View v) {
        // The search icon and the add prompt both open the stock search screen.
        switch (v.getId()) {
            case R.id.img_search:
            case R.id.tv_addmystock_main:
                Intent intent = new Intent(getActivity(), ZiXuanStockSearchActivity.class);
                startActivity(intent);
                break;
        }
    }




    /**
     * Copies market, code and name into a new MyStockTable row, which is not saved here.
     */
    private MyStockTable convertStockTable2MyStock(UserFavStock userFavStock) {
        MyStockTable myStockTable = new MyStockTable();
        myStockTable.setMarket_type(userFavStock.getMarket());
        myStockTable.setStock_code(userFavStock.getCode());
        myStockTable.setStock_name(userFavStock.getName());
        return myStockTable;

    }


    /**
     * Runs a synchronous count query on the calling thread; the lifecycle callbacks call it on
     * whichever thread runs them.
     */
    private long getMyStockCount() {
        return SQLite.selectCountOf()
                .from(MyStockTable.class)
                .count();
    }

}
