/*
 * Runs the entry screen for pattern selection: a search entry, a help link, a hot-search request,
 * and a short list of the patterns the user has saved. Login state decides what is shown. A guest
 * gets a hint with a tappable login word. A logged-in user gets the first three saved patterns,
 * loaded again in every onResume so the list stays current after returning from other screens.
 * Each row opens the analysis screen for its date range. A long press asks for confirmation and
 * then posts a removal. When that succeeds, the list is reloaded from the server instead of being
 * edited in place. The progress dialog field is shared between the start and end callbacks of the
 * removal request.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.QuoteSnap;
import com.fenbenex.live.bean.XTStock;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.text.DecimalFormat;
import java.util.List;

public class XingTaiXuanGuIndexActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTxtSearch;
    private LinearLayout mHotSearchContainer;
    private LinearLayout mHistoryContainer;
    private LinearLayout mListContainer;

    private TextView mTxtHint;
    private TextView mTxtMore;

    private ImageView mImgHelp;

    private String productMarket;
    private int queryCondition[];
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingtaixuangu_index);
        mTxtTitle.setText("形态选股");

        // The market list is a fixed comma-separated string; "1" becomes the array {1}. A part
        // that is not an integer would throw during onCreate.
        productMarket = "1";
        String[] marketArray = productMarket.split(",");
        queryCondition = new int[marketArray.length];
        for (int i = 0; i < marketArray.length; i++) {
            queryCondition[i] = Integer.parseInt(marketArray[i]);
        }

        // Login is checked once here, so the hint's click listener exists only if the screen
        // opened while logged out.
        if (!LiveApplication.getInstance().isLogin()) {
            SpannableString ss = new SpannableString("请 登录 您的账户，查看收藏的形态");
            // Characters 1 to 4 of the hint, the login word with its surrounding spaces, get the
            // underline and the color; the end index 5 is exclusive.
            ss.setSpan(new UnderlineSpan(), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFE62222), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtHint.setText(ss);
            mTxtHint.setOnClickListener(this);
        }

        getHotSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so additions or removals made elsewhere show up
        // without a manual refresh.
        if (LiveApplication.getInstance().isLogin()) {
            getUserXTList();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e62222), 0);
    }

    @Override
    public void bindViews() {
        mTxtSearch = (TextView) findViewById(R.id.text_stock_search);
        mTxtHint = (TextView) findViewById(R.id.text_hint);
        mTxtMore = (TextView) findViewById(R.id.text_more);
        mHotSearchContainer = (LinearLayout) findViewById(R.id.hot_search_container);
        mHistoryContainer = (LinearLayout) findViewById(R.id.history_container);
        mListContainer = (LinearLayout) findViewById(R.id.list_container);
        mImgHelp = (ImageView) findViewById(R.id.img_question);

        mTxtSearch.setOnClickListener(this);
        mTxtMore.setOnClickListener(this);
        mImgHelp.setOnClickListener(this);
    }

    /**
     * 获取热门搜索
     */
    private void getHotSearch() {
        // Sent without session parameters, so the request is the same for guests and logged-in
        // users.
        SStarRequestBuilder<List<XTStock>> builder = new SStarRequestBuilder<List<XTStock>>();
        builder.url(UrlHelper.getSSApiUrl("stock/trendshape/suggest")).tag(mTag)
                .type(new TypeToken<BaseBean<List<XTStock>>>(){}.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(hotSearchListener).build().execute();
    }

    private SStarRequestListener<List<XTStock>> hotSearchListener = new SStarRequestListener<List<XTStock>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<XTStock>> response) {

        }

        @Override
        public void onFailure(Integer errCode, String errMsg, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };


    /**
     * 获取用户添加的形态
     */
    private void getUserXTList() {
        SStarRequestBuilder<List<QuoteSnap>> builder = new SStarRequestBuilder<>();
        // Asks for the first page of three saved patterns (skip 0, size 3); the session parameters
        // tie the request to the logged-in user.
        builder.url(UrlHelper.getNewApiUrl("user/trendshape/list")).tag(mTag)
                .type(new TypeToken<BaseBean<List<QuoteSnap>>>() {}.getType())
                .addParams("skip", "0")
                .addParams("size", "3")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(userXTListener).build().execute();
    }

    private SStarRequestListener<List<QuoteSnap>> userXTListener = new SStarRequestListener<List<QuoteSnap>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<QuoteSnap>> response) {
            // Cleared first because this runs on every onResume and after each removal; without it
            // rows would pile up.
            mListContainer.removeAllViews();

            // A null response and an empty list are handled the same way: the hint says nothing
            // has been added and the "more" link is hidden.
            if (response == null) {
                mTxtHint.setText("您还未添加任何形态");
                mTxtHint.setVisibility(View.VISIBLE);
                mTxtMore.setVisibility(View.GONE);
                return;
            }
            final List<QuoteSnap> list = response.getData();
            if (list == null || list.size() <= 0) {
                mTxtHint.setText("您还未添加任何形态");
                mTxtHint.setVisibility(View.VISIBLE);
                mTxtMore.setVisibility(View.GONE);
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                // Each row is inflated fresh with no parent; the row's views are looked up
                // locally.
                View v = LayoutInflater.from(XingTaiXuanGuIndexActivity.this).inflate(R.layout.item_user_xt, null);
                View header = v.findViewById(R.id.header_container);
                View content = v.findViewById(R.id.content);
                TextView mTxtName = (TextView) v.findViewById(R.id.text_name);
                TextView mTxtStockName = (TextView) v.findViewById(R.id.text_stock_name);
                TextView mTxtPrice = (TextView) v.findViewById(R.id.text_price);
                TextView mTxtDate = (TextView) v.findViewById(R.id.text_date);
                // 只有第一项显示header
                if (i > 0)
                    header.setVisibility(View.GONE);

                final QuoteSnap item = list.get(i);
                mTxtName.setText(item.getName());
                mTxtStockName.setText(item.getStock_name());
                // Rising, flat and falling each get their own text color, from the sign of
                // updown_per.
                if (item.getUpdown_per() > 0) {
                    mTxtPrice.setTextColor(Color.parseColor("#E62222"));
                } else if (item.getUpdown_per() == 0){
                    mTxtPrice.setTextColor(Color.parseColor("#333333"));
                } else {
                    mTxtPrice.setTextColor(Color.parseColor("#47B212"));
                }
                mTxtPrice.setText(new DecimalFormat("#0.00").format(item.getClose()));
                // Start and end dates go on two lines in the one text view.
                mTxtDate.setText(item.getStart_date() + "\n" + item.getEnd_date());

                mListContainer.addView(v);

                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(XingTaiXuanGuIndexActivity.this, XingTaiAnalysisActivity.class);
                        // getDate turns the two dates into one space-separated string with the
                        // hyphens removed, the form this extra takes here.
                        intent.putExtra("date", getDate(item.getStart_date(), item.getEnd_date()));
                        intent.putExtra("stock_code", item.getStock_code());
                        intent.putExtra("stock_name", item.getStock_name());
                        intent.putExtra("market_type", item.getMarket_type());
                        startActivity(intent);
                    }
                });
                // Returning true consumes the long press so the row's click does not also open the
                // analysis screen.
                content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(XingTaiXuanGuIndexActivity.this, R.style.SupportNormalDialog);
                        builder.setMessage("确定要删除吗?");
                        builder.setNegativeButton("关闭", null);
                        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // item is captured per row, so the dialog removes the pattern that
                                // was pressed.
                                remove(item.getId());
                            }
                        });
                        builder.show();
                        return true;
                    }
                });
            }

            mTxtHint.setVisibility(View.GONE);
            // "More" is shown only when the server reports more records than the three requested.
            if (response.getTotal_records() > 3) {
                mTxtMore.setVisibility(View.VISIBLE);
            } else {
                mTxtMore.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Integer errCode, String errMsg, VolleyError error) {
            // The failure is reported through the shared error handler. The list keeps its last rows.
            ErrorUtils.onError(XingTaiXuanGuIndexActivity.this, errCode, errMsg, error);
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * 删除用户添加的形态
     */
    private void remove(int id) {
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // Sent as POST with the session, like the list request.
        builder.url(UrlHelper.getNewApiUrl("user/trendshape/remove")).post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {}.getType())
                .addParams("id", String.valueOf(id))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(removeListener).build().execute();
    }

    private SStarRequestListener<Object> removeListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            // Stored in the shared field so onSuccess or onFailure can close the dialog.
            progress = AlertDialogUtils.showProgress(XingTaiXuanGuIndexActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            if (progress != null)
                progress.cancel();

            // Reloads the list from the server instead of removing the row locally, so the shown
            // rows and the "more" link match the server's count.
            getUserXTList();

            ToastUtils.showText(XingTaiXuanGuIndexActivity.this, "删除成功");
        }

        @Override
        public void onFailure(Integer errCode, String errMsg, VolleyError error) {
            if (progress != null)
                progress.cancel();

            ErrorUtils.onError(XingTaiXuanGuIndexActivity.this, errCode, errMsg, error);
        }

        @Override
        public void onEnd() {

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_stock_search:
                Intent serachIntent = new Intent(this, StockSearchActivity.class);
                serachIntent.putExtra("category", 501);
                startActivity(serachIntent);
                break;
            case R.id.text_hint:
                showLoginDialog();
                break;
            case R.id.text_more:
                Intent myIntent = new Intent(this, MyXTListActivity.class);
                startActivity(myIntent);
                break;
            case R.id.img_question:
                Intent helpIntent = new Intent(XingTaiXuanGuIndexActivity.this, XingTaiHelpActivity.class);
                startActivity(helpIntent);
                break;
        }
    }

    /**
     * Strips every hyphen from both dates and joins them with a space, e.g. "YYYY-MM-DD" and
     * "YYYY-MM-DD" become "YYYYMMDD YYYYMMDD"; a null date throws.
     */
    private String getDate(String start, String end) {
        return start.replace("-", "") + " " + end.replace("-", "");
    }
}
