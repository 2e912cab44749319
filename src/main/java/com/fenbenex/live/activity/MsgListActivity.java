/*
 * Lists the messages of one category in pages, with pull-to-refresh, load-more, a multi-select
 * delete mode and a tap action that checks access before opening a kit box. Views are found in
 * bindViews, which must run before onCreate uses mList and the bottom bar. The first load starts
 * from onCreateOptionsMenu, so mMenuDelete already exists when onGetSuccess enables or disables
 * it. Refreshes ask MessageModelImpl for page 0 under mTag, and load-more asks for the current
 * page under mLoadTag. Every result, error, delete and access check comes back through the
 * OnGetMessageListener callbacks below.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MsgListAdapter;
import com.fenbenex.live.bean.Message;
import com.fenbenex.live.bean.PNotePermission;
import com.fenbenex.live.model.impl.MessageModelImpl;
import com.fenbenex.live.model.listener.OnGetMessageListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

/**
 * 消息列表
 */
public class MsgListActivity extends BaseActivity implements MsgListAdapter.OnMessageClickListener, OnGetMessageListener {

    /**
     * A response with fewer items than this marks the last page and turns load-more off.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Read once from the intent and sent with every fetch; it also picks the title, the tap action
     * and the is_pnote flag.
     */
    private int category;

    private LoadMoreLayout mRefresh;
    private ListView mList;

    private MsgListAdapter mAdapter;

    /**
     * The next page that load-more requests. A refresh result sets it to 0, and each full page
     * then adds one.
     */
    private int page = 1;
    /**
     * Load-more requests get their own tag so they can be cancelled without touching requests made
     * under mTag.
     */
    private Object mLoadTag = new Object();
    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            model.getMessage(category, page, PAGE_SIZE, mLoadTag);
        }
    };
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Cancels a load-more that is still running, because its page would otherwise be
            // appended after the refreshed list.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            // A refresh always starts again from page 0.
            model.getMessage(category, 0, PAGE_SIZE, mTag);
        }
    };

    private MessageModelImpl model = new MessageModelImpl(this);

    private View mBot;
    private CheckBox mCheckAllDelete;
    private TextView mTxtDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        // The default 3 is the system-message category; a category outside the switch keeps the
        // default title.
        category = getIntent().getIntExtra("mag_category", 3);
        switch (category) {
            case 2:
                getSupportActionBar().setTitle(R.string.coupon_msg);
                break;
            case 1:
                getSupportActionBar().setTitle(R.string.kitbox_msg);
                break;
            case 115:
                getSupportActionBar().setTitle("投资笔记提醒");
                break;
            case 3:
                getSupportActionBar().setTitle(R.string.system_msg);
                break;
        }

        mAdapter = new MsgListAdapter(this);
        mAdapter.setOnMessageClickListener(this);
        mAdapter.setCategory(category);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);

        initEmptyView();

        // Ticking the box selects every row, and unticking clears the whole selection.
        mCheckAllDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckAllDelete.isChecked()) {
                    mAdapter.selectAll();
                } else {
                    mAdapter.deSelectAll();
                }

            }
        });
        mTxtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Message> list = mAdapter.getCheckedList();
                // The confirmation dialog only opens when at least one row is checked.
                if (list.size() > 0) {
                    showDeleteDialog();
                }
            }
        });
    }

    private MenuItem mMenuDelete;
    private boolean isEditMode;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.message, menu);
        mMenuDelete = menu.findItem(R.id.menu_delete);
        mMenuDelete.setEnabled(false);
        // The refresh spinner and the first page-0 load are posted to the layout and started here,
        // so mMenuDelete exists before any result arrives.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                model.getMessage(category, 0, PAGE_SIZE, mTag);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_delete) {
            // The same menu item enters and leaves edit mode.
            setEdit(!isEditMode);
        }
        return true;
    }

    @Override
    public void bindViews() {
        mBot = findViewById(R.id.linear_bot);
        mCheckAllDelete = (CheckBox) findViewById(R.id.check_all_delete);
        mTxtDelete = (TextView) findViewById(R.id.text_delete);
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of closing the screen.
        if (isEditMode) {
            setEdit(!isEditMode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMessageClick(long msgId) {
        // A kit-box message carries the box's id, a note reminder the note's; the check decides
        // between reading it and buying it.
        if (category == 1) {
            model.checkKitbox(msgId, mTag);
        } else if (category == 115) {
            model.check(msgId, mTag);
        }
    }

    @Override
    public void onCouponClick() {
        startActivity(new Intent(this, MyCouponActivity.class));
    }

    @Override
    public void onToggle(Message msg) {

        mAdapter.toggle(msg);
        // Keeps the select-all box in step after a single row is toggled.
        mCheckAllDelete.setChecked(mAdapter.isSelectAll());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each switch clears the checked list and unticks select-all, so no selection carries across
     * modes.
     */
    private void setEdit(boolean isEdit) {
        isEditMode = isEdit;
        mMenuDelete.setTitle(isEdit ? "取消" : "删除");
        mBot.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mCheckAllDelete.setChecked(false);
        mAdapter.setEditMode(isEdit);
        mAdapter.clearCheckedList();
        mAdapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setMessage(R.string.delete_confirm);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<Message> list = mAdapter.getCheckedList();
                if (list != null && list.size() > 0) {
                    // Joins the ids and cuts off the trailing comma: ids 5 and 9 give "5,9," and
                    // then "5,9". The size check means there is always a comma to cut.
                    String msgIds = "";

                    for (Message m : list) {
                        msgIds += m.getMsg_id() + ",";
                    }
                    msgIds = msgIds.substring(0, msgIds.length() - 1);
                    model.delete(msgIds, mTag);
                }
            }
        });
        builder.show();

    }


    @Override
    public void onGetSuccess(List<Message> messages) {
        // A refresh result replaces the list: the adapter is cleared, page goes back to 0 and
        // load-more is enabled again.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A full page of 10 moves page from 0 to 1 for the next load-more, while 7 items or null
        // stop further loading.
        if (messages == null || messages.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        } else {
            page++;
        }
        mAdapter.addList(messages);
        mAdapter.notifyDataSetChanged();
        // Delete is offered only while the list has rows.
        mMenuDelete.setEnabled(mAdapter.getCount() > 0);
        if (mAdapter.getCount() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetError(Integer code, String msg, VolleyError error) {
        // Clears whichever indicator is running; a failed load-more also shows the layout's
        // load-more error state.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
            mRefresh.loadMoreError();
        }
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onDeleteStart() {
    }

    @Override
    public void onDeleteSuccess() {
        // Drops the deleted rows, leaves edit mode and disables delete if the list is now empty.
        mAdapter.removeDeleteItem();
        setEdit(false);
        mMenuDelete.setEnabled(mAdapter.getCount() > 0);
    }

    @Override
    public void onDeleteEnd(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onCheckSuccess(PNotePermission ret, Long roomId) {
        Intent intent;
        // A kit box, or a note the user may read, opens the content screen with pk_type 0 for kit
        // boxes and 1 otherwise. Anything else opens the detail screen, flagged as a note when the
        // category is 115.
        if (ret != null && (ret.isKitBox() || ret.isHas_permission())) {
            intent = new Intent(this, KitBoxContentActivity.class);
            intent.putExtra("kit_box_id", roomId);
            intent.putExtra("pk_type", ret.isKitBox() ? 0 : 1);
            intent.putExtra("order_id", ret.getOrder_id());
        } else {
            intent = new Intent(this, KitBoxDetailActivity.class);
            intent.putExtra("kit_box_id", roomId);
            intent.putExtra("is_pnote", category == 115);
        }
        startActivity(intent);
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onCheckError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(this, code, msg, error);
    }
}
