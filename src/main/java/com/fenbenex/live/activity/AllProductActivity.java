/*
 * Builds a screen of tool tiles from the toolbar configuration the server returns. onCreate
 * requests that configuration, and its listener passes the list through initData to inflateGrid.
 * inflateGrid lays the tools out in rows of four, puts a title header on the first row and pads
 * the last row. A tile tap either returns RESULT_CODE to the caller and closes the screen, opens
 * the tool through ProductNavigator, or asks the user to log in. A second click handler picks a
 * target screen from a product alias, and one alias leads to a membership check whose answer
 * chooses between two screens.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.MemberCheck;
import com.fenbenex.live.bean.ProductMenu;
import com.fenbenex.live.bean.ToolbarV2;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.PhoneUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.ProductNavigator;
import com.fenbenex.live.utils.UrlHelper;

import java.util.ArrayList;
import java.util.List;

public class AllProductActivity extends BaseActivity {

    public static final int REQUEST_CODE = 111;
    /**
     * Returned through setResult when the "KCBZX" tile is tapped, so the caller can react after
     * this screen finishes.
     */
    public static final int RESULT_CODE = 112;
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        getToolbar();
    }

    @Override
    public void bindViews() {
        mContainer = (LinearLayout) findViewById(R.id.linear_container);
    }

    /**
     * Only a successful response builds the grid; on failure the container stays empty.
     */
    private SStarRequestListener<List<ToolbarV2>> toolbarListListener = new SStarRequestListener<List<ToolbarV2>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<ToolbarV2>> response) {
            initData(response.getData());
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };
    private void getToolbar(){
        // Sends the app channel name with the IP and source parameters; unlike checkMember, it
        // adds no session parameter.
        new SStarRequestBuilder<List<ToolbarV2>>()
                .url(UrlHelper.getNewApiUrl("config/toolbar"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<ToolbarV2>>>(){}.getType())
                .addParams("app_channel", LiveApplication.getInstance().getChannelName())
                .addParamsIP()
                .addParamsSource()
                .setListener(toolbarListListener)
                .build().execute();
    }

    private void initData(List<ToolbarV2> menus) {
        // Empty or null lists build nothing; otherwise the grid gets a copy of the response list.
        if (menus != null && menus.size() > 0) {
            List<ToolbarV2> newList = new ArrayList<>();
            newList.addAll(menus);
            inflateGrid(newList);
        }
    }

    private void inflateGrid(List<ToolbarV2> menus) {

        if (menus != null && menus.size() > 0) {
            // Row count is the item count divided by four, rounded up: 10 tools give 10 / 4 = 2,
            // plus one for the remainder of 2, so 3 rows.
            int lines = menus.size() / 4;
            if (menus.size() % 4 != 0) {
                lines++;
            }
            for (int i = 0; i < lines; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_home_icon_line, null);
                // The row is added to the container before its layout params are read below,
                // because a view inflated with a null root has no params until it is added to a
                // parent.
                mContainer.addView(view);
                View top = view.findViewById(R.id.linear_top);
                LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
                TextView textTitle = (TextView) view.findViewById(R.id.text_title);
                View line = view.findViewById(R.id.line);

                // The header is hidden by default and shown only on the first row, which also gets
                // the title and a top margin set through DensityUtil.
                top.setVisibility(View.GONE);
                if (i == 0) {
                    top.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    textTitle.setText("所有工具");
                    params.topMargin = DensityUtil.dip2px(this, 0);
                    view.setLayoutParams(params);
                }
                // Row i holds indices i*4 up to one before min((i+1)*4, size); with 10 tools, row
                // 2 holds only indices 8 and 9.
                for (int j = i * 4; j < Math.min((i + 1) * 4, menus.size()); j++) {
                    View v = LayoutInflater.from(this).inflate(R.layout.item_product_edit, null);
                    TextView textView = (TextView) v.findViewById(R.id.text_name);
                    ImageView imageView = (ImageView) v.findViewById(R.id.img);
                    final ToolbarV2 item = menus.get(j);
                    textView.setText(item.name);
                    // The request is tagged with this activity, so Picasso can group the icon
                    // loads by that tag.
                    Picasso.with(this).load(PicassoHelper.parseUrl(item.icon.x3Img)).fit().centerCrop().tag(this).into(imageView);
                    // Zero width with weight 1 splits each row into equal quarters.
                    container.addView(v, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    v.setTag(item);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "KCBZX" skips the login check and navigation; the screen closes with
                            // RESULT_CODE instead. Other tools open if the user is logged in or
                            // the tool does not need a login.
                            if ("KCBZX".equals(item.alias)) {
                                setResult(RESULT_CODE);
                                AllProductActivity.this.finish();
                            } else if (LiveApplication.getInstance().isLogin() || !item.is_need_login) {
                                ProductNavigator.navigate(AllProductActivity.this, item);
                            } else {
                                showLoginDialog();
                            }
                        }
                    });

                }

                if (i == lines - 1) {
                    // The last row has no divider below it.
                    line.setVisibility(View.GONE);
                    // rest is the number of empty slots in the last row: 10 tools give 4 - 2 = 2,
                    // so a blank view of weight 2 keeps the two real tiles at quarter width. A
                    // full row gives rest 4, and no spacer is added.
                    int rest = 4 - (menus.size() % 4);
                    if (rest != 4) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1, rest);
                        container.addView(new View(this), params);
                    }
                }
            }
        }
    }

    /**
     * Reads a ProductMenu from the clicked view's tag and picks a target screen by its alias once
     * login allows it; an alias with no branch does nothing.
     */
    View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProductMenu item = (ProductMenu) v.getTag();
            if (LiveApplication.getInstance().isLogin() || item.getNeed_login() == 0) {
                if ("ZNZG".equals(item.getProduct_alias())) {
                    Intent intent = new Intent(AllProductActivity.this, BidaAnalysisIndexActivity.class);
                    startActivity(intent);
                } else if ("TZTP".equals(item.getProduct_alias())) {
                    Intent intent = new Intent(AllProductActivity.this, InvestStockSearchActivity.class);

                    startActivity(intent);
                } else if ("DSJHS".equals(item.getProduct_alias()) || "CMFB".equals(item.getProduct_alias()) || "XSKX".equals(item.getProduct_alias()) || "JDZB".equals(item.getProduct_alias())) {
                    if ("DSJHS".equals(item.getProduct_alias())) {


                        // The target for "DSJHS" depends on a server check, so this branch only
                        // starts the request, and memberListener opens a screen later.
                        AllProductActivity.this.checkMember();

                    } else {
                        Intent intent = new Intent(AllProductActivity.this, StockSearchActivity.class);
                        intent.putExtra("url", item.getProduct_link());
                        intent.putExtra("category", item.getProduct_cc());
                        intent.putExtra("product_name", item.getProduct_name());
                        intent.putExtra("product_market", item.getProductMarket());
                        startActivity(intent);
                    }
                } else if ("ZLSD".equals(item.getProduct_alias()) || "ZJLX".equals(item.getProduct_alias())) {
                    Intent intent = new Intent(AllProductActivity.this, SSWebActivity.class);
                    // The extra parameters are joined with "&", so the product link is expected to
                    // already carry a query string.
                    String url = item.getProduct_link() + "&from=android&uv=" + PhoneUtils.getUniqueDeviceId();
                    intent.putExtra("url", url);
                    intent.putExtra("help_url", item.getProduct_help());
                    intent.putExtra("product_alias", item.getProduct_alias());
                    startActivity(intent);
                } else if ("XTXG".equals(item.getProduct_alias())) {
                    Intent intent = new Intent(AllProductActivity.this, XingTaiXuanGuIndexActivity.class);
                    startActivity(intent);
                } else if ("SYJSQ".equals(item.getProduct_alias())) {
                    Intent intent = new Intent(AllProductActivity.this, IncomeComputerActivity.class);
                    startActivity(intent);
                } else if ("XGRL".equals(item.getProduct_alias())) {
                    String url = item.getProduct_link() + "&from=android&uv=" + PhoneUtils.getUniqueDeviceId();
                    Intent intent = new Intent(AllProductActivity.this, SSWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("help_url", item.getProduct_help());
                    intent.putExtra("product_alias", item.getProduct_alias());
                    startActivity(intent);
                } else if ("AHGBJ".equals(item.getProduct_alias())) { //  ah股比价
                    Intent intent = new Intent(AllProductActivity.this, AHStockActivity.class);
                    // This branch passes the help link, not the product link, as the url extra.
                    intent.putExtra("url", item.getProduct_help());
                    startActivity(intent);
                } else if ("DYQJT".equals(item.getProduct_alias())) {// 地域全景图
                    Intent intent = new Intent(AllProductActivity.this, LocalityPanoramaActivity.class);
                    startActivity(intent);
                } else if ("DZJY".equals(item.getProduct_alias())) { // 大宗交易
                    Intent intent = new Intent(AllProductActivity.this, BlockTradeActivity.class);
                    startActivity(intent);
                } else if ("JDTJ".equals(item.getProduct_alias())) { // 阶段统计
                    Intent intent = new Intent(AllProductActivity.this, StageCountActivity.class);
                    startActivity(intent);
                } else if ("KXSZFX".equals(item.getProduct_alias()) || "GPZBTJ".equals(item.getProduct_alias()) || "ZQCD".equals(item.getProduct_alias())) {
                    // These aliases open the web screen with the raw product link, without the
                    // device parameters or a help link.
                    Intent intent = new Intent(AllProductActivity.this, SSWebActivity.class);
                    intent.putExtra("url", item.getProduct_link());
                    intent.putExtra("product_alias", item.getProduct_alias());
                    startActivity(intent);
                } else if ("KCBHQ".equals(item.getProduct_alias())) {
                    Intent intent = new Intent(AllProductActivity.this, StockAreaItemListActivity.class);
                    // Opens the shared area list screen in mode 3 with a fixed title.
                    intent.putExtra("flag", 3);
                    intent.putExtra("title", "科创板");
                    startActivity(intent);
                } else if ("KCBZX".equals(item.getProduct_alias())) {
                    // Same result as the "KCBZX" tile in inflateGrid: the caller gets RESULT_CODE
                    // and this screen closes.
                    setResult(RESULT_CODE);
                    AllProductActivity.this.finish();
                } else if ("KCBIPO".equals(item.getProduct_alias())) {
                    Intent intent = new Intent(AllProductActivity.this, KCBActivity.class);
                    startActivity(intent);
                }
            } else {
                showLoginDialog();
            }

        }
    };

    private void checkMember() {
        // Sends the session parameters so the server can check the logged-in user; memberListener
        // acts on the reply.
        new SStarRequestBuilder<MemberCheck>()
                .url(UrlHelper.getNewApiUrl("user/member_service/check"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<MemberCheck>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(memberListener)
                .build()
                .execute();

    }


    private SStarRequestListener<MemberCheck> memberListener = new SStarRequestListener<MemberCheck>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<MemberCheck> response) {
            MemberCheck memberCheck = response.getData();
            // Any non-null MemberCheck counts as membership and opens the analysis screen with
            // is_dsj set; null data opens a fixed web page instead.
            if (null != memberCheck) {
                Intent intent = new Intent(AllProductActivity.this, BidaAnalysisIndexActivity.class);
                intent.putExtra("is_dsj", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(AllProductActivity.this, SSWebActivity.class);
                String url = "http://wap.portal.example/hb/APP/SSVIP/history.html";
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            // Failures go to ErrorUtils, and no screen is opened.
            ErrorUtils.onError(AllProductActivity.this, code, msg, error);
        }

        @Override
        public void onEnd() {

        }
    };
}
