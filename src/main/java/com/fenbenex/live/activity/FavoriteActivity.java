/*
 * Shows the user's favorite live rooms in a draggable list and lets them open, delete or reorder
 * rooms. The list is loaded through FavoriteModelImpl, which reports back through the
 * OnFavoriteListener callbacks this activity implements. Those callbacks refresh the adapter, the
 * empty view and the menu. The Edit menu item switches on edit mode. In edit mode, item taps
 * toggle a check instead of opening the room, pull-to-refresh is off, and Delete and Complete are
 * shown. Back, or a successful delete or sort, calls onBackPressed, which leaves edit mode before
 * it would ever close the screen.
 */
package com.fenbenex.live.activity;

import com.android.volley.VolleyError;
import com.fenbenex.live.model.impl.FavoriteModelImpl;
import com.fenbenex.live.model.listener.OnFavoriteListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.FavoriteDragAdapter;
import com.fenbenex.live.bean.FavoriteCastRoom;
import com.fenbenex.live.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;
import com.woxthebox.draglistview.DragListView;

import java.util.List;

/**
 * 收藏直播间列表界面
 */
public class FavoriteActivity extends BaseActivity implements OnFavoriteListener {

    /**
     * One progress dialog shared by delete and sort. It is created in onDeleteStart or onSortStart
     * and cancelled in the matching success, error or end callback.
     */
    private AlertDialog progress;

    private DragListView mList;
    private MenuItem mMenuEdit;
    private MenuItem mMenuDelete;
    private MenuItem mMenuComplete;
    private TextView mTxtHint;
    private SwipeRefreshLayout mRefresh;

    private FavoriteDragAdapter mAdapter;

    /**
     * Set only by the Edit menu item and cleared only in onBackPressed. It decides whether an item
     * tap toggles a check or opens the room, and whether Back leaves edit mode or closes the
     * screen.
     */
    private boolean mEditMode = false;
    private TextView mTextEmpty1;
    private FavoriteModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mRefresh and mList are assigned only in bindViews, so the calls below rely on that
        // method having already run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.favorite_room);

        // The model is given this activity, which implements OnFavoriteListener.
        model = new FavoriteModelImpl(this, mTag);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                model.getFavoriteList();
            }
        });

        mList.getRecyclerView().addOnScrollListener(new PicassoRecyclerViewPauseScrollListener(this));
        mList.getRecyclerView().setVerticalScrollBarEnabled(true);

        mList.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // The reordered list is read by sort() only when Complete is pressed; nothing is
                // stored here.
                mAdapter.getItemList();
            }
        });

        mAdapter = new FavoriteDragAdapter(FavoriteActivity.this);
        mAdapter.setOnClickListener(itemClickListener);

        mList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mList.setAdapter(mAdapter, true);
        // Items can only be dragged up and down, so reordering stays within the vertical list.
        mList.setCanDragHorizontally(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down: remove scroll listeners, stop the spinner, and cancel any Picasso requests
        // tagged with this activity.
        mList.getRecyclerView().clearOnScrollListeners();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite, menu);
        mMenuEdit = menu.findItem(R.id.menu_edit);
        mMenuDelete = menu.findItem(R.id.menu_delete);
        mMenuComplete = menu.findItem(R.id.menu_compelte);

        // Edit stays disabled until onGetFavoriteListSuccess receives a non-empty list.
        mMenuEdit.setEnabled(false);

        mMenuDelete.setVisible(false);
        mMenuComplete.setVisible(false);

        // The first load starts here, not in onCreate, so that mMenuEdit already exists when the
        // success callback enables it. It is posted to the refresh view's queue so that the
        // spinner is set after the current pass.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                model.getFavoriteList();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                List<Pair<Integer, FavoriteCastRoom>> delIds = mAdapter.getCheckedList();
                // Delete does nothing when no item is checked, so the confirm dialog only appears
                // with a selection.
                if (delIds != null && delIds.size() > 0) {
                    showDeleteDialog();
                }
                break;
            case R.id.menu_compelte:
                sort();
                break;
            case R.id.menu_edit:
                // Entering edit mode turns pull-to-refresh off, so a reload cannot reset the list
                // and clear the checks mid-edit. It also shows the drag/check hint.
                mEditMode = true;
                mAdapter.setmEditMode(true);
                mAdapter.notifyDataSetChanged();
                mMenuEdit.setVisible(false);
                mMenuDelete.setVisible(true);
                mMenuComplete.setVisible(true);
                mRefresh.setEnabled(false);
                mTxtHint.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }

    @Override
    public void bindViews() {
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty1 = (TextView) findViewById(R.id.empty_text1);
        mTxtHint = (TextView) findViewById(R.id.text_hint);
        mList = (DragListView) findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
    }

    /**
     * In edit mode a tap toggles the item's checked state. Otherwise it opens MainActivity with
     * the room number as the "cast_room_num" extra.
     */
    private FavoriteDragAdapter.OnClickListener itemClickListener = new FavoriteDragAdapter.OnClickListener() {
        @Override
        public void onItemClicked(Pair<Integer, FavoriteCastRoom> data) {
            if (mEditMode) {
                mAdapter.toggle(data);
                mAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(FavoriteActivity.this, MainActivity.class);
                intent.putExtra("cast_room_num", data.second.getCast_room_num());
                startActivity(intent);
            }
        }
    };

    /**
     * On confirm, joins the room numbers of all checked items with commas and sends them to
     * deleteFavorite in one request.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this, R.style.SupportNormalDialog);
        builder.setMessage(R.string.delete_confirm);
        builder.setNegativeButton(R.string.cancel, null);

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                List<Pair<Integer, FavoriteCastRoom>> delIds = mAdapter.getCheckedList();
                String string = "";
                if (delIds != null && delIds.size() > 0) {
                    // For checked rooms "12" and "34" this builds "12,34,".
                    for (Pair<Integer, FavoriteCastRoom> pair : delIds) {
                        string += pair.second.getCast_room_num() + ",";
                    }
                    // Drops the trailing comma, so "12,34," becomes "12,34". The size check above
                    // guarantees at least one character to remove.
                    string = string.substring(0, string.length() - 1);
                    model.deleteFavorite(string);
                }
            }
        });
        builder.show();
    }

    /**
     * Sends every room number in the adapter's current order, including any drags, as one
     * comma-joined string.
     */
    private void sort() {
        List<Pair<Integer, FavoriteCastRoom>> sortIds = mAdapter.getItemList();
        String string = "";
        for (Pair<Integer, FavoriteCastRoom> pair : sortIds) {
            string += pair.second.getCast_room_num() + ",";
        }
        // The guard covers an empty list, where the string stays "" and model.sort receives an
        // empty string.
        if (string.length() > 0) {
            string = string.substring(0, string.length() - 1);
        }
        model.sort(string);

    }

    @Override
    public void onGetFavoriteListSuccess(List<FavoriteCastRoom> favoriteCastRooms) {
        mRefresh.setRefreshing(false);
        // The adapter is reset first so that a refresh replaces the list instead of appending to
        // it.
        mAdapter.reset();
        mAdapter.addList(favoriteCastRooms);
        mAdapter.notifyDataSetChanged();
        // A null list counts as empty: the empty view shows and Edit stays disabled.
        boolean empty = favoriteCastRooms == null || favoriteCastRooms.isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mMenuEdit.setEnabled(!empty);
    }

    @Override
    public void onGetFavoriteError(Integer code, String msg, VolleyError error) {
        mRefresh.setRefreshing(false);
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onDeleteStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onDeleteSuccess() {
        progress.cancel();
        mAdapter.removeDeleteItem();
        // Delete is only reachable in edit mode, so this call leaves edit mode rather than closing
        // the screen. The counts are read after removeDeleteItem so they reflect the remaining
        // items.
        onBackPressed();
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        mMenuEdit.setEnabled(mAdapter.getItemCount() > 0);
    }

    @Override
    public void onDeleteError(Integer code, String msg, VolleyError error) {
        progress.cancel();
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onSortStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onSortSuccess() {
        // Leaves edit mode after the server accepts the order. The progress dialog is closed
        // separately in onSortEnd.
        onBackPressed();
    }

    @Override
    public void onSortEnd() {
        progress.cancel();
    }

    @Override
    public void onBackPressed() {
        // Leaving edit mode clears all checks and restores the normal menu and pull-to-refresh.
        // Only when not editing does Back close the activity.
        if (mEditMode) {
            mEditMode = false;
            mAdapter.setmEditMode(false);
            mAdapter.clearCheckedList();
            mAdapter.notifyDataSetChanged();
            mMenuEdit.setVisible(true);
            mMenuDelete.setVisible(false);
            mMenuComplete.setVisible(false);
            mRefresh.setEnabled(true);
            mTxtHint.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
