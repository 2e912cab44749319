/*
 * Shows a list of columns that the user can browse by an index letter, open, and follow or
 * unfollow. onCreate loads the list from the server into AllColumnAdapter and wires the row and
 * follow-button clicks. The follow button changes the item's flag at once, before the request is
 * sent. It then posts an add or delete request; the add and delete listeners share the progress
 * dialog and revertFollow. On success they redraw the list; on failure they close the dialog and
 * run revertFollow.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.AllColumnAdapter;
import com.fenbenex.live.bean.AllColumn;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.SideBar;

import java.util.List;

public class AllColumnActivity extends BaseActivity {
    /**
     * Set in onStart of both follow listeners and cancelled in their onSuccess and onFailure, so
     * only the dialog of the latest follow request is tracked.
     */
    private AlertDialog progress;

    /**
     * Restores the follow flag of the column from the last follow click when its request fails.
     */
    private Runnable revertFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mList and mAdapter are used right after this call, so bindViews must already have
        // assigned them by the time setContentView returns.
        setContentView(R.layout.activity_all_column);
        mTxtTitle.setText("名家精选");
        getList();
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked AllColumn comes from the adapter, and only its category is passed on
                // to NewColumnActivity.
                AllColumn item = (AllColumn) parent.getItemAtPosition(position);
                Intent intent = new Intent(AllColumnActivity.this, NewColumnActivity.class);
                intent.putExtra("category", item.category);
                startActivity(intent);
            }
        });
        // The flag is flipped here, before the server answers, and revertFollow records the
        // opposite change so that a failed request can undo it. For example, tapping a followed
        // column sets is_follow to false, stores a runnable that sets it back to true, and sends
        // the delete request.
        mAdapter.setOnFollowClickListener(monitor -> {
            if (LiveApplication.getInstance().isLogin()) {
                if (monitor.is_follow) {
                    monitor.is_follow = false;
                    revertFollow = () -> monitor.is_follow = true;
                    delFollow(monitor.category);
                } else {
                    monitor.is_follow = true;
                    revertFollow = () -> monitor.is_follow = false;
                    addFollow(monitor.category);
                }
            } else {
                // When the user is not logged in, the flag is left alone and no request is sent.
                showLoginDialog();
            }
        });
    }

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        dialog = (TextView) findViewById(R.id.dialog);
        mTxtEmpty = (TextView) findViewById(R.id.text_empty);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        // The sidebar is given the overlay text view before its letter listener is set.
        mSideBar.setTextView(dialog);
        //设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row matches the touched letter, so the current scroll position is
                // kept.
                if (position != -1) {
                    mList.setSelection(position);
                }
            }
        });
        // The adapter is created here rather than in onCreate, because onCreate attaches the
        // follow listener to it after setContentView.
        mAdapter = new AllColumnAdapter(this);
        mList.setAdapter(mAdapter);
    }

    private void getList() {
        // Fetches every column with the builder's IP, source and session parameters; advListener
        // receives the parsed list.
        new SStarRequestBuilder<List<AllColumn>>()
                .url(UrlHelper.getNewApiUrl("column/list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AllColumn>>>() {

                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(advListener)
                .build()
                .execute();
    }

    private void addFollow(String category) {
        // Posts the column's category to the add endpoint; addListener handles the dialog, the
        // redraw and the rollback.
        new SStarRequestBuilder<>()
                .url(UrlHelper.getNewApiUrl("user/follow/column/add"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {

                }.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(addListener)
                .build()
                .execute();
    }

    private void delFollow(String category) {
        // Same request as addFollow, but sent to the delete endpoint and answered by
        // deleteListener.
        new SStarRequestBuilder<>()
                .url(UrlHelper.getNewApiUrl("user/follow/column/del"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {

                }.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(deleteListener)
                .build()
                .execute();
    }

    private AllColumnAdapter mAdapter;
    private ListView mList;
    private SideBar mSideBar;
    private TextView dialog, mTxtEmpty;
    private SStarRequestListener<List<AllColumn>> advListener = new SStarRequestListener<List<AllColumn>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<AllColumn>> response) {
            // Replaces the adapter's contents with the server list. On failure the list keeps what
            // it showed before.
            mAdapter.updateList(response.getData());
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(AllColumnActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }
            // The flag was already changed on click, so a redraw is all that is needed to show the
            // new follow state.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // Undoes the optimistic change from the follow click; the runnable belongs to
            // whichever column was clicked last.
            if (revertFollow != null) {
                revertFollow.run();
            }
        }

        @Override
        public void onEnd() {

        }
    };

    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(AllColumnActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }
            // Same as the add case: the click already flipped the flag, so this only redraws.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // Restores is_follow to its value before the failed unfollow.
            if (revertFollow != null) {
                revertFollow.run();
            }
        }

        @Override
        public void onEnd() {

        }
    };
}
