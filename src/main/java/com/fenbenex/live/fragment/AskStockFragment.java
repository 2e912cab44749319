/*
 * Collects a stock code and a question from a logged-in user and sends them to the live room shown
 * on the current page of a horizontal pager. The room list comes from AskStockModelImpl, is copied
 * into mList and shown through AskStockPagerAdapter, whose page fragments read their room back
 * through getAskItem. Pull-to-refresh reloads the list, and the first load starts when the
 * fragment first becomes visible. The model reports back through OnAskStockListener, whose
 * callbacks stop the spinner, open and close a progress dialog and show toasts.
 */
package com.fenbenex.live.fragment;

import com.android.volley.VolleyError;
import com.fenbenex.live.model.impl.AskStockModelImpl;
import com.fenbenex.live.model.listener.OnAskStockListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.AskStockCodeListActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.adapter.AskStockPagerAdapter;
import com.fenbenex.live.bean.AskStockCastRoom;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.views.MultiViewPager;

import java.util.ArrayList;
import java.util.List;

public class AskStockFragment extends BaseFragment implements View.OnClickListener, OnAskStockListener {

    private SwipeRefreshLayout mRefresh;

    private TextView mTxtStockCode;

    private Button mBtnCommit;

    private EditText mEditContent;

    private boolean isFirstLoad = true;

    private AlertDialog progress;

    private MultiViewPager mPager;

    private AskStockPagerAdapter mPagerAdapter;

    /**
     * Shared with page fragments through getAskItem; refilled in place on each list reply.
     */
    private List<AskStockCastRoom> mList = new ArrayList<>();

    private AskStockModelImpl model;

    public AskStockFragment() {
    }

    public static AskStockFragment newInstance() {
        AskStockFragment fragment = new AskStockFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ask_stock, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPager = (MultiViewPager) view.findViewById(R.id.viewpager);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mTxtStockCode = (TextView) view.findViewById(R.id.text_stock_code);
        mBtnCommit = (Button) view.findViewById(R.id.button_commit);
        mEditContent = (EditText) view.findViewById(R.id.edit_content);

        mRefresh.setColorSchemeResources(R.color.color_refresh);
        // Requests carry the base mTag, so BaseFragment.onDetach cancels any still pending.
        model = new AskStockModelImpl(this, mTag);

        mTxtStockCode.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                model.getAskList();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is allowed only while the pager is idle (state 0), so a sideways
                // swipe is not taken as a pull.
                mRefresh.setEnabled(state == 0);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPager.clearOnPageChangeListeners();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    protected void onVisible() {
        if (isFirstLoad) {
            // Runs the first load once; the spinner is set before the request and stays until
            // onGetListSuccess or onGetListError clears it.
            isFirstLoad = false;
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    model.getAskList();
                }
            });
        }
    }

    /**
     * Returns null for a position at or past the end; e.g. with 3 rooms, positions 0 to 2 resolve
     * and 3 gives null.
     */
    public AskStockCastRoom getAskItem(int position) {
        if (mList != null && mList.size() >= position + 1) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_stock_code:
                // 股票代码
                Intent intent = new Intent(getActivity(), AskStockCodeListActivity.class);
                // Request code 57 must match the check in onActivityResult.
                startActivityForResult(intent, 57);
                break;
            case R.id.button_commit:
                if (LiveApplication.getInstance().isLogin()) {
                    // 提交
                    String stock = mTxtStockCode.getText().toString();
                    String content = mEditContent.getText().toString();
                    // The target room is the page currently selected in the pager.
                    AskStockCastRoom room =  getAskItem(mPager.getCurrentItem());
                    // Checks run in order and stop at the first failure with a toast: code text
                    // still equal to this fixed literal counts as no stock chosen, then empty,
                    // short and long questions, then a missing or non-live room.
                    if ("\u8bf7\u8f93\u5165\u80a1\u7968\u4ee3\u7801/\u80a1\u7968\u540d\u79f0".equals(stock)) {
                        ToastUtils.showText(getActivity(), R.string.please_input_stock_code);
                        return;
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showText(getActivity(), R.string.please_input_question);
                        return;
                    }
                    // Lengths 10 through 100 pass; e.g. 9 characters is too short and 101 too
                    // long.
                    if (content.length() < 10) {
                        ToastUtils.showText(getActivity(), R.string.less_than_10);
                        return;
                    }
                    if (content.length() > 100) {
                        ToastUtils.showText(getActivity(), R.string.more_than_100);
                        return;
                    }
                    if (room == null || !room.is_live()) {
                        ToastUtils.showText(getActivity(), R.string.please_choose_live);
                        return;
                    }
                    // Reached only for a live room, with the stock text exactly as displayed.
                    model.ask(room.getCast_room_num(), content, stock);
                } else {
                    showDialog();
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 57 with result code 1000 is used; its "stock_code" extra
        // replaces the displayed code.
        if (requestCode == 57 && resultCode == 1000) {
            mTxtStockCode.setText(data.getStringExtra("stock_code"));
        }
    }

    @Override
    public void onGetListSuccess(List<AskStockCastRoom> list) {
        mRefresh.setRefreshing(false);
        mList.clear();
        mList.addAll(list);
        // A fresh adapter is set on every reply; its pages read their rooms from mList through
        // getAskItem.
        mPagerAdapter = new AskStockPagerAdapter(getChildFragmentManager(), mList);
        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onGetListError(Integer code, String msg, VolleyError error) {
        mRefresh.setRefreshing(false);
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    @Override
    public void onAskStart() {
        // The dialog is kept in progress; onAskSuccess and onAskError cancel it, so they expect
        // this callback to have run first.
        progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
    }

    @Override
    public void onAskSuccess() {
        progress.cancel();
        ToastUtils.showText(getActivity(), "提问成功");
        // Only the question is cleared; the chosen stock code stays.
        mEditContent.setText("");
    }

    @Override
    public void onAskError(Integer code, String msg, VolleyError error) {
        progress.cancel();
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    /**
     * 登录对话框
     */
    private void showDialog() {
        // Same choices as the other login dialogs here: "page" extra 1 for login, 0 for register.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 注册
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        builder.show();
    }
}
