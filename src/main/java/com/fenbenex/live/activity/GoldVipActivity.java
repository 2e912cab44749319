/*
 * Shows the gold VIP membership plans from the member-service list endpoint as equal-width,
 * selectable cards. It routes the open button to order confirmation, to customer service or to a
 * login dialog. onCreate starts the list request and, for logged-in users, a membership check;
 * each answers through its own listener field. memberListener stores the plans in list and builds
 * one card per plan, and card clicks write checkedIndex, which the open button later reads to pick
 * a plan. The check listener only relabels the open button, and onClick later reads that label to
 * choose where the fifth feature link goes.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Member;
import com.fenbenex.live.bean.MemberCheck;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

/**
 * 金卡会员Activity
 **/
public class GoldVipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the plan cards; card clicks use child positions in it as indexes into list.
     */
    private LinearLayout mLinearContainer;
    private Button mBtnOpen;
    private TextView mTxtMember1;
    private TextView mTxtMember2;

    /**
     * Plans from the last list response; stays null until that response arrives.
     */
    private List<Member> list;
    /**
     * Starts at 0, which matches the first card being drawn highlighted in onSuccess.
     */
    private int checkedIndex;//选中的下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_vip);
        mTxtTitle.setText("VIP金卡会员");
        // The plan list needs no session, so it is always requested; the membership check sends
        // the session, so it runs only when logged in.
        getMemberList();
        if (LiveApplication.getInstance().isLogin()) {
            checkMember();
        }
    }

    @Override
    public void bindViews() {
        mLinearContainer = findViewById(R.id.linear_container);
        mBtnOpen = findViewById(R.id.button_open);
        mBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LiveApplication.getInstance().isLogin()) {
                    showLoginDialog();
                } else {
                    // Uses the card last tapped, or the first plan if none was tapped.
                    Member member = list.get(checkedIndex);
                    // Plans marked for sale go to order confirmation with product type "1" plus
                    // the plan's id, price and description; other plans send the user to customer
                    // service.
                    if (member.is_sell) {
                        Intent intent = new Intent(GoldVipActivity.this, OrderConfirmActivity.class);
                        intent.putExtra("product_type", "1");
                        intent.putExtra("product_id", member.getSub_product_id());
                        intent.putExtra("product_price", member.getPrice());
                        intent.putExtra("product_name", member.getSub_product_desc());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GoldVipActivity.this, CustomerServiceActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        mTxtMember1 = findViewById(R.id.text_member1);
        mTxtMember2 = findViewById(R.id.text_member2);
        // Opens the profit page in the in-app web screen; only the first member text uses it,
        // while the second just shows a coming-soon toast.
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoldVipActivity.this, SSWebActivity.class);
                intent.putExtra("url", "http://wap.app.example/hb/APP/SSVIP/profit.html");
                startActivity(intent);
            }
        };
        mTxtMember1.setOnClickListener(onclick);
        mTxtMember2.setOnClickListener(v -> {
            ToastUtils.showText(GoldVipActivity.this, "更多功能敬请期待");
        });

        TextView text_fkyb = findViewById(R.id.text_fkyb);
        TextView text_kcbts = findViewById(R.id.text_kcbts);
        TextView text_lhbfx = findViewById(R.id.text_lhbfx);
        TextView text_pqbd = findViewById(R.id.text_pqbd);
        TextView text_dsjhs = findViewById(R.id.text_dsjhs);
        // These five feature links share the activity's onClick, which maps each view id to a
        // destination.
        text_fkyb.setOnClickListener(this);
        text_kcbts.setOnClickListener(this);
        text_lhbfx.setOnClickListener(this);
        text_pqbd.setOnClickListener(this);
        text_dsjhs.setOnClickListener(this);
    }

    /**
     * 会员列表
     */
    private void getMemberList() {
        // Sends IP and source but no session; the type token tells the builder to parse the data
        // field as a list of Member.
        new SStarRequestBuilder<List<Member>>()
                .url(UrlHelper.getNewApiUrl("user/member_service/list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Member>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(memberListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<Member>> memberListener = new SStarRequestListener<List<Member>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<Member>> response) {
            // A null or empty list adds no cards, leaving the container as laid out.
            list = response.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Member member = list.get(i);
                    View itemView = LayoutInflater.from(GoldVipActivity.this).inflate(R.layout.item_vip_member, null);
                    ImageView img = itemView.findViewById(R.id.img);
                    TextView name = itemView.findViewById(R.id.text_name);
                    TextView price = itemView.findViewById(R.id.text_price);
                    TextView price_month = itemView.findViewById(R.id.text_price_month);
                    String right_unit = "";
                    // Maps the plan's duration text to the unit used in both name and price; an
                    // unknown duration leaves the unit empty, so the name reads just 会员 and the
                    // price ends in a bare slash.
                    if ("一年".equals(member.getRight_unit())) {
                        right_unit = "年";
                    } else if ("三个月".equals(member.getRight_unit())) {
                        right_unit = "季度";
                    } else if ("一个月".equals(member.getRight_unit())) {
                        right_unit = "月";
                    }
                    name.setText(right_unit + "会员");
                    SpannableString spanString = new SpannableString("￥" + NumberUtils.subZeroAndDot(member.getPrice() + "") + "/" + right_unit);
                    // Enlarges only the number: with a formatted price of "198" the text is
                    // "￥198/年" and the span runs from index 1 to 4, so "198" is drawn at 20dp
                    // while the currency sign and unit keep the layout size.
                    spanString.setSpan(new AbsoluteSizeSpan(20, true), 1, NumberUtils.subZeroAndDot(member.getPrice() + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    price.setText(spanString);
                    // A zero original price hides the value line; otherwise that line shows the
                    // value struck through.
                    if (member.getOrg_price() == 0) {
                        price_month.setVisibility(View.GONE);
                    } else {
                        price_month.setVisibility(View.VISIBLE);
                        price_month.setText("权益价值" + NumberUtils.subZeroAndDot(member.getOrg_price() + "") + "元");
                        TextPaint paint = price_month.getPaint();
                        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // The new-plan badge wins over the recommended badge when both flags are set.
                    if (member.isIs_new()) {
                        img.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.icon_vip_xianshi);
                    } else if (member.isIs_recommended()) {
                        img.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.icon_tuijian);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                    // The first card starts highlighted to match the default checkedIndex.
                    if (i == 0) {
                        itemView.setBackgroundResource(R.drawable.shape_rect_corner3dp_stroke_fdf8ef_a37621);
                    } else {
                        itemView.setBackgroundResource(R.drawable.shape_rect_corner3dp_stroke_white_cccccc_1dp);
                    }
                    // Zero width with weight 1 gives every card an equal share of the row; each
                    // card after the first also gets a 20dp gap on its left.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    if (i > 0) {
                        layoutParams.leftMargin = DensityUtil.dip2px(GoldVipActivity.this, 20);
                    }
                    mLinearContainer.addView(itemView, layoutParams);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears every child's highlight, then highlights this card and
                            // records its position, which equals its list index as long as the
                            // container holds only these cards.
                            LinearLayout linearLayout = (LinearLayout) itemView.getParent();
                            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                linearLayout.getChildAt(j).setBackgroundResource(R.drawable.shape_rect_corner3dp_stroke_white_cccccc_1dp);
                            }
                            int currentIndex = linearLayout.indexOfChild(itemView);
                            checkedIndex = currentIndex;
                            itemView.setBackgroundResource(R.drawable.shape_rect_corner3dp_stroke_fdf8ef_a37621);
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * The four column links open NewColumnActivity with a fixed category id; any other view
     * reaching here still starts it, with a null category.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, NewColumnActivity.class);
        String category = null;
        switch (view.getId()) {
            case R.id.text_fkyb:
                category = "5329";
                break;
            case R.id.text_kcbts:
                category = "5403";
                break;
            case R.id.text_lhbfx:
                category = "5333";
                break;
            case R.id.text_pqbd:
                category = "5335";
                break;
            case R.id.text_dsjhs:
                // The button label doubles as membership state: it changes only when the
                // membership check returns data, so the 立即开通 label sends users to the history page
                // and any other label opens the analysis screen.
                if ("立即开通".equals(mBtnOpen.getText().toString())) {
                    Intent historyIntent = new Intent(this, SSWebActivity.class);
                    historyIntent.putExtra("url", "http://wap.app.example/hb/APP/SSVIP/history.html");
                    startActivity(historyIntent);
                } else {
                    Intent analysisIntent = new Intent(this, BidaAnalysisIndexActivity.class);
                    analysisIntent.putExtra("is_dsj", true);
                    startActivity(analysisIntent);
                }
                // Returns so the shared column intent below is not started.
                return;
        }
        intent.putExtra("category", category);
        startActivity(intent);
    }

    /**
     * Adds the session so the server can look up the current user's membership.
     */
    private void checkMember() {
        new SStarRequestBuilder<MemberCheck>()
                .url(UrlHelper.getNewApiUrl("user/member_service/check"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<MemberCheck>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listener)
                .build()
                .execute();
    }

    private SStarRequestListener<MemberCheck> listener = new SStarRequestListener<MemberCheck>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<MemberCheck> response) {
            MemberCheck memberCheck = response.getData();
            // Any non-null result counts as an existing membership and no MemberCheck field is
            // read; a null result leaves the label unchanged.
            if (memberCheck != null) {
                mBtnOpen.setText("续费会员");
            }
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };
}
