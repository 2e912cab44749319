/*
 * Builds an order-confirmation screen from Intent extras: one or more purchasable options are
 * collected in mList, and the user picks one. An optional e-card balance can be deducted from the
 * price, and the chosen option is then submitted as an order. The price summary is drawn by
 * updateText only after both the e-card request and the option-list request have finished; product
 * types that fetch no list mark that request finished up front. The RxBus subscription lets other
 * screens switch the deduction on or off, or report a completed payment, which closes the screen
 * after a short delay.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Ecard;
import com.fenbenex.live.bean.JPKe;
import com.fenbenex.live.bean.Member;
import com.fenbenex.live.bean.PayBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.TTFTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 订单确认
 */
public class OrderConfirmActivity extends BaseActivity {
    private TTFTextView mTxtEcard;
    private TextView mTxtTerm;
    private LinearLayout mEcard;
    private LinearLayout mContainer;

    private TextView mTxtTitle1;
    private TextView mTxtSubTitle;
    private TextView mTxtProductName;
    private TextView mTxtActualPrice;
    private TextView mTxtDikouPrice;
    private TextView mTxtDikou;

    private String productId;
    private String productType;
    private String category;
    private String course_id;

    /**
     * Price passed in by the Intent, defaulting to 0; once options are listed, updateText shadows
     * it with the selected option's price.
     */
    private double productPrice;

    private String productName;
    /**
     * Index into mList of the selected option; it stays 0 until a row is tapped, and addOrder and
     * the price summary both read it.
     */
    private int checkedIndex;
    private int status; // 1 vip 2付费用户
    private int type; // 1 会员服务列表 2 精选内容列表
    private Subscription mSubscription;
    /**
     * Starts at the int default 0, so the deduction is on by default; updateText forces it to 1
     * when the balance is not positive.
     */
    private int ecardStatus; // 0使用 1不使用
    /**
     * Every purchasable option. Order in this list must match the order of the rows added to
     * mContainer, because row taps map a child index straight into it.
     */
    private List<Order> mList = new ArrayList<Order>();

    /**
     * E-card balance from the server, in whole yuan; it stays 0 if that request fails.
     */
    private int ecard;
    /**
     * Amount actually deducted and sent as card_amount; it is 0 whenever deduction is off or no
     * balance exists.
     */
    private int actualEcard;

    private AlertDialog progress;

    private final Handler mHandler = new Handler();

    private ImageView mImgService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        mTxtTitle.setText("订单确认");

        // With no product_price extra the price is 0. With no type extra, 2 is used, which picks
        // the paid-content list endpoint and agreement.
        productId = getIntent().getStringExtra("product_id");
        productType = getIntent().getStringExtra("product_type");
        productName = getIntent().getStringExtra("product_name");
        category = getIntent().getStringExtra("category");
        course_id = getIntent().getStringExtra("course_id");
        productPrice = getIntent().getDoubleExtra("product_price", 0);
        type = getIntent().getIntExtra("type", 2);
        // Types 2 and 3 fetch a list of options from the server, so isRequestZhuanlan is left
        // false until that request ends. Types 1, 4 and 5 build their options locally and set the
        // flag here.
        if ("2".equals(productType)) {
            status = 2;
            mContainer.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("购买即视为同意《示例平台付费用户协议》");
            // Indices 7 to 19 cover the bracketed agreement title including both brackets; the VIP
            // text is one character longer, hence 20 there.
            ss.setSpan(new ForegroundColorSpan(0xffe52222), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtTerm.setText(ss);
            getZhuanlanList();
        } else if ("1".equals(productType)) { // vip会员
            isRequestZhuanlan = true;
            status = 1;
            mContainer.setVisibility(View.GONE);
            SpannableString ss = new SpannableString("购买即视为同意《示例平台VIP会员协议》");
            ss.setSpan(new ForegroundColorSpan(0xffe52222), 7, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtTerm.setText(ss);

            // Single local option with the options container hidden, so inflate is never called;
            // the top text is set directly instead.
            Order order = new Order();
            order.topTitle = "开通会员";
            order.topNameLeft = "权益说明: ";
            order.topNameRight = productName;
            order.product_type = productType;
            order.product_id = productId;
            order.price = productPrice;
            mList.add(order);
            updateTopText(order);
        } else if ("3".equals(productType)) { // 单篇解锁
            if (type == 1) { // 会员服务
                status = 1;
                mContainer.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString("购买即视为同意《示例平台VIP会员协议》");
                ss.setSpan(new ForegroundColorSpan(0xffe52222), 7, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTxtTerm.setText(ss);
            } else {
                status = 2;
                mContainer.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString("购买即视为同意《示例平台付费用户协议》");
                ss.setSpan(new ForegroundColorSpan(0xffe52222), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTxtTerm.setText(ss);
            }

            // Single-article unlock goes first in mList, so it is the default selection. Options
            // returned by getZhuanlanList are appended after it, and inflate runs only when that
            // request succeeds.
            Order order = new Order();
            order.topTitle = "单篇解锁";
            order.topNameLeft = "单篇名称: ";
            order.topNameRight = productName;
            order.product_type = "3";
            order.product_id = productId;
            order.category = category;
            order.productName = "仅解锁单篇文章";
            order.price = productPrice;
            mList.add(order);
            getZhuanlanList();
        } else if ("4".equals(productType)) { // 订阅系列
            isRequestZhuanlan = true;
            status = 2;
            mContainer.setVisibility(View.GONE);
            SpannableString ss = new SpannableString("购买即视为同意《示例平台付费用户协议》");
            ss.setSpan(new ForegroundColorSpan(0xffe52222), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtTerm.setText(ss);

            Order order = new Order();
            order.topTitle = "订阅系列";
            order.topNameLeft = "系列名称: ";
            order.topNameRight = productName;
            order.product_type = productType;
            order.product_id = productId;
            order.price = productPrice;
            mList.add(order);
            updateTopText(order);
        } else if ("5".equals(productType)) { // 解锁章节
            isRequestZhuanlan = true;
            status = 2;
            mContainer.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("购买即视为同意《示例平台付费用户协议》");
            ss.setSpan(new ForegroundColorSpan(0xffe52222), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtTerm.setText(ss);

            Order order = new Order();
            order.topTitle = "解锁章节";
            order.topNameLeft = "章节名称: ";
            order.topNameRight = productName;
            order.product_type = productType;
            order.product_id = productId;
            order.price = productPrice;
            order.category = category;
            order.course_id = course_id;
            order.productName = "仅解锁单篇章节";
            mList.add(order);
            updateTopText(order);

            // The jpke extra is parsed as JSON to offer buying the whole series as the second
            // option, with product type 4.
            String json = getIntent().getStringExtra("jpke");
            JPKe jpKe = new Gson().fromJson(json, JPKe.class);
            Order order1 = new Order();
            order1.topTitle = "订阅系列";
            order1.topNameLeft = "系列名称: ";
            order1.topNameRight = jpKe.sub_product_name;
            order1.product_type = "4";
            order1.product_id = jpKe.sub_product_id;
            order1.price = jpKe.price;
            order1.productName = jpKe.sub_product_name;
            mList.add(order1);

            inflate();
        }

        mEcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderConfirmActivity.this, EcardActivity.class);
                i.putExtra("status", ecardStatus);
                startActivity(i);
            }
        });

        mTxtTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderConfirmActivity.this, TermActivity.class);
                i.putExtra("status", status);
                startActivity(i);
            }
        });

        ((TextView) findViewById(R.id.text_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog shows only while deduction is on. A zero balance has already
                // switched ecardStatus to 1 in updateText, so in that case the order goes straight
                // out.
                if (ecardStatus == 0) {// 提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderConfirmActivity.this, R.style.SupportNormalDialog);
                    builder.setMessage("您已选择使用电子卡抵扣");
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            addOrder();
                        }
                    });
                    builder.show();
                } else {
                    addOrder();
                }
            }
        });

        // 获取电子卡
        getEcard();
        // "ecard:0" turns deduction on and recomputes the summary, "ecard:1" turns it off, and
        // "pay_success" starts the delayed close.
        mSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                if ("ecard:0".equals(str)) {
                    ecardStatus = 0;
                    updateText();
                } else if ("ecard:1".equals(str)) {
                    notUseEcard();
                } else if ("pay_success".equals(str)) {
                    paySuccess();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending paySuccess runnables, so they cannot show a dialog or call finish on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void bindViews() {
        mContainer = (LinearLayout) findViewById(R.id.container);

        mTxtEcard = (TTFTextView) findViewById(R.id.text_ecard);
        mTxtTerm = (TextView) findViewById(R.id.text_term);
        mEcard = (LinearLayout) findViewById(R.id.linear_ecard);

        mTxtTitle1 = (TextView) findViewById(R.id.text_title1);
        mTxtSubTitle = (TextView) findViewById(R.id.text_sub_title);
        mTxtProductName = (TextView) findViewById(R.id.text_product_name);
        mTxtActualPrice = (TextView) findViewById(R.id.text_actual_price);

        mTxtDikou = (TextView) findViewById(R.id.text_dikou);
        mTxtDikouPrice = (TextView) findViewById(R.id.text_dikou_price);
        mImgService = (ImageView) findViewById(R.id.img_service);
        mImgService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderConfirmActivity.this, CustomerServiceActivity.class);
                startActivity(i);
            }
        });
    }

    private boolean isRequestEcard;
    /**
     * Fetches the session user's e-card balance. The listener raises isRequestEcard in onEnd
     * whether the call succeeds or fails, so a failure simply leaves the balance at 0.
     */
    private void getEcard() {
        new SStarRequestBuilder<Ecard>()
                .url(UrlHelper.getNewApiUrl("user/zbs/pay_account"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<Ecard>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(ecardListener)
                .build()
                .execute();
    }

    private SStarRequestListener<Ecard> ecardListener = new SStarRequestListener<Ecard>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<Ecard> result) {
            ecard = result.getData().getCard_amount();
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError volleyError) {

        }

        @Override
        public void onEnd() {
            // Set in onEnd rather than onSuccess so the summary is still drawn after a failed
            // request.
            isRequestEcard = true;
            updateText();
        }
    };
    private boolean isRequestZhuanlan;

    private void getZhuanlanList() {
        // With type 1 this calls the member-service endpoint; with any other value it calls the
        // paid-content list. Either way it filters by category.
        new SStarRequestBuilder<List<Member>>()
                .url(UrlHelper.getNewApiUrl(type == 1 ? "user/member_service/list" : "column/charge_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Member>>>() {
                }.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .setListener(listListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<Member>> listListener = new SStarRequestListener<List<Member>>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<List<Member>> result) {
            // Each returned member becomes an option appended to mList. For type 3 it lands after
            // the single-unlock option built in onCreate.
            for (Member member : result.getData()) {
                Order order = new Order();
                order.topTitle = type == 1 ? "开通会员" : "精选内容";
                order.topNameLeft = "权益说明";
                order.topNameRight = member.getSub_product_desc();
                order.product_id = member.getSub_product_id();
                // The product type sent with the order is the screen's type, 1 or 2, not the
                // product_type extra.
                order.product_type = String.valueOf(type);
                order.productName = member.getSub_product_name();
                order.hasTag = member.isIs_new();
                order.price = member.getPrice();
                order.orgPrice = member.getOrg_price();
                mList.add(order);
            }
            inflate();
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError volleyError) {

        }

        @Override
        public void onEnd() {
            isRequestZhuanlan = true;
            updateText();
        }
    };

    /**
     * One purchasable option. Its top fields feed the header through updateTopText, and the rest
     * feed its row and the add_order request.
     */
    class Order {
        String topTitle;
        String topNameLeft;
        String topNameRight;

        String product_id;
        String product_type;
        String productName;
        String category;
        String course_id;
        double price;
        double orgPrice;

        boolean hasTag;
    }

    private void inflate() {
        // Adds one row to mContainer for each option in mList. The first row shows as selected and
        // also sets the header, to match checkedIndex being 0.
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            final Order order = mList.get(i);
            View child = LayoutInflater.from(this).inflate(R.layout.item_order_price, null);

            TextView mTxtUnit = (TextView) child.findViewById(R.id.text_unit);
            TTFTextView mTxtPrice = (TTFTextView) child.findViewById(R.id.text_price);
            TTFTextView mTxtOrgPrice = (TTFTextView) child.findViewById(R.id.text_org_price);
            ImageView mImgCheck = (ImageView) child.findViewById(R.id.img_check);
            View mLine = child.findViewById(R.id.line);

            // A price of 12.0 is formatted into "12.0", and its number part is drawn at 18dp ahead
            // of the smaller "元".
            String org = NumberUtils.subZeroAndDot(order.price + "");
            SpannableString string = new SpannableString(org + "元");
            string.setSpan(new AbsoluteSizeSpan(18, true), 0, org.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtPrice.setText(string);
            mTxtUnit.setText(order.productName);
            // The divider is hidden only on the last row.
            mLine.setVisibility(i == (size - 1) ? View.GONE : View.VISIBLE);
            mImgCheck.setImageResource(i == 0 ? R.drawable.icon_order_selected : R.drawable.icon_order_unselected);
            mTxtUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, order.hasTag ? R.drawable.icon_zhuanlan_xianshi : 0, 0);
            // An original price of exactly 0 means there is none, so the struck-through value is
            // hidden.
            if (order.orgPrice == 0) {
                mTxtOrgPrice.setVisibility(View.GONE);
            } else {
                mTxtOrgPrice.setVisibility(View.VISIBLE);
                mTxtOrgPrice.setText("权益价值" + NumberUtils.subZeroAndDot(order.orgPrice + "") + "元");
                mTxtOrgPrice.getPaint().setFlags(mTxtOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if (i == 0) {
                updateTopText(order);
            }

            mContainer.addView(child);
            // The child's position in its parent is used as the mList index, which holds only
            // while rows are added in list order with nothing else in the container.
            child.setOnClickListener(v -> {
                LinearLayout parent = (LinearLayout) child.getParent();
                checkedIndex = parent.indexOfChild(child);
                updateTopText(mList.get(checkedIndex));
                updateText();

                for (int j = 0; j < parent.getChildCount(); j++) {
                    View childAt = parent.getChildAt(j);
                    ((ImageView) childAt.findViewById(R.id.img_check)).setImageResource(j == checkedIndex ? R.drawable.icon_order_selected : R.drawable.icon_order_unselected);
                }
            });
        }
    }

    private void updateTopText(Order order) {
        mTxtTitle1.setText(order.topTitle);
        mTxtSubTitle.setText(order.topNameLeft);
        mTxtProductName.setText(order.topNameRight);
    }

    private void updateText() {
        // Nothing is drawn until both requests have ended, because the deduction needs the balance
        // and the price needs the final option list.
        if (!(isRequestEcard && isRequestZhuanlan) || mList.isEmpty()) {
            return;
        }
        // Local copy of the selected option's price; the field of the same name keeps the Intent
        // value.
        double productPrice = mList.get(checkedIndex).price;

        if (ecard > 0) {
            if (ecardStatus == 0) { // 抵扣
                mEcard.setVisibility(View.VISIBLE);
                // Deduction is capped at the price and then truncated to whole yuan. For a balance
                // of 30 and a price of 19.9, min gives 19.9 and the cast gives 19, so 0.9 is left
                // to pay.
                actualEcard = (int) Math.min(ecard, productPrice);

                SpannableString string = new SpannableString(actualEcard + "元");
                string.setSpan(new AbsoluteSizeSpan(18, true), 0, String.valueOf(actualEcard).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTxtEcard.setText(string);
                mTxtDikou.setVisibility(View.VISIBLE);
                mTxtDikouPrice.setVisibility(View.VISIBLE);
                // BigDecimal subtraction keeps the remainder exact, so 19.9 minus 19 prints as 0.9
                // rather than a binary-rounding artifact.
                mTxtActualPrice.setText("￥" + NumberUtils.subZeroAndDot(BigDecimal.valueOf(productPrice).subtract(BigDecimal.valueOf(actualEcard)).toPlainString()));
                mTxtDikouPrice.setText("￥" + actualEcard);

            } else { // 不抵扣
                notUseEcard();
            }

        } else {
            // With no positive balance, deduction is forced off and its views hidden, so the full
            // price shows and 0 is sent as card_amount.
            ecardStatus = 1;
            actualEcard = 0;
            mEcard.setVisibility(View.GONE);
            mTxtDikou.setVisibility(View.GONE);
            mTxtDikouPrice.setVisibility(View.GONE);
            mTxtActualPrice.setText("￥" + NumberUtils.subZeroAndDot(productPrice + ""));
        }
    }

    /**
     * Switches deduction off and shows 0 yuan. The payable price is skipped while no option exists
     * yet, since checkedIndex would have nothing to index.
     */
    private void notUseEcard() {
        ecardStatus = 1;
        actualEcard = 0;
        SpannableString ecardString = new SpannableString(actualEcard + "元");
        ecardString.setSpan(new AbsoluteSizeSpan(18, true), 0, String.valueOf(actualEcard).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtEcard.setText(ecardString);
        mTxtDikou.setVisibility(View.GONE);
        mTxtDikouPrice.setVisibility(View.GONE);
        if (mList.isEmpty()) {
            return;
        }
        mTxtActualPrice.setText("￥" + NumberUtils.subZeroAndDot(mList.get(checkedIndex).price + ""));
    }


    /**
     * Posts the selected option with the current actualEcard. Category and course_id are sent only
     * when non-empty, which in practice means the single-unlock and chapter options.
     */
    private void addOrder() {
        if (mList.isEmpty()) {
            return;
        }
        Order order = mList.get(checkedIndex);
        SStarRequestBuilder<PayBean> builder = new SStarRequestBuilder<>();
        // Only options built with a category carry one; list options and locally built VIP or
        // series options leave it null.
        if (!TextUtils.isEmpty(order.category)) {
            builder.addParams("category", order.category);
        }

        if (!TextUtils.isEmpty(order.course_id)) {
            builder.addParams("course_id", order.course_id);
        }
        builder.url(UrlHelper.getNewApiUrl("user/order/add_order"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayBean>>() {
                }.getType())
                .addParams("product_type", order.product_type)
                .addParams("product_id", order.product_id)
                .addParams("card_amount", String.valueOf(actualEcard))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(orderListener)
                .build()
                .execute();
    }

    private SStarRequestListener<PayBean> orderListener = new SStarRequestListener<PayBean>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(OrderConfirmActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<PayBean> result) {
            if (progress != null) {
                progress.cancel();
            }
            PayBean payBean = result.getData();
            // An order_status of "SUCCESS" means nothing is left to pay, for example when the
            // e-card covered the full price, so the screen closes without going through payment.
            if ("SUCCESS".equals(payBean.getOrder_status())) { // 已支付
                ToastUtils.showText(OrderConfirmActivity.this, "支付成功");
                paySuccess();
            } else { // jump to vip payment
                // The remaining amount is paid on the payment screen, which gets the server's
                // order id and amount due.
                Intent i = new Intent(OrderConfirmActivity.this, VipPaymentActivity.class);
                i.putExtra("order_id", payBean.getOrder_id());
                i.putExtra("need_pay", payBean.getNeed_pay());
                startActivity(i);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError volleyError) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(OrderConfirmActivity.this, errorCode, message, volleyError);
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Shows a waiting dialog after 500 ms, then cancels it and closes the screen after 5 seconds.
     * The same progress field is reused, so it is this later dialog that gets cancelled.
     */
    private void paySuccess() {
        // 等待5秒
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress = AlertDialogUtils.showProgress(OrderConfirmActivity.this, "请稍等...", false);
            }
        }, 500);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.cancel();
                }
                finish();
            }
        }, 5 * 1000);
    }
}
