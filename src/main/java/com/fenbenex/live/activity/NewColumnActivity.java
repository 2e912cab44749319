/*
 * Shows one column, picked by the "category" intent extra, and lets the user follow it or buy it.
 * Each onResume calls getColumnInfo, and its listener reads the column type to build the rest of
 * the screen. That listener picks one of the headers hidden in bindViews, creates the pager
 * adapter once and loads the avatar images. For some types it also asks getZhuanlanList for a
 * price, which listListener writes into the bottom bar. The follow button sends addFollow or
 * delFollow, whose listeners share the progress dialog field and update the follow label and fan
 * count in place; that label is read back to choose the next request.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.NewColumnPagerAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.ColumnInfo;
import com.fenbenex.live.bean.Member;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.picasso.BlurTransformation;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.utils.picasso.RoundedTransformation;
import com.fenbenex.live.views.ExpandTextView;

import java.util.List;

public class NewColumnActivity extends BaseActivity {
    private ImageView mImgHead;
    private TextView mTxtListTitle;
    private TextView mTxtPrice;
    private LinearLayout mLinearBottomOrder;
    private TextView mTxtOrder2;
    private TextView mTxtOrder;
    private TextView mTxtName;
    private ImageView mImgBg;
    private ViewPager mPager;
    private NewColumnPagerAdapter mPagerAdapter;
    private SlidingTabLayout mTab;
    /**
     * Column key from the intent; every request in this class sends it as the "category"
     * parameter.
     */
    private String category;
    private View header;
    private TextView mTxtFans;
    private ExpandTextView mTxtBrief;
    private SuperTextView mTxtFollow;
    /**
     * Shared by the follow and unfollow listeners: each onStart overwrites it with a new dialog,
     * and each success or failure cancels whatever it holds.
     */
    private AlertDialog progress;
    /**
     * Header used for type 2 and for any type other than 1; it has its own img_head view.
     */
    private View headerColumnTop;
    /**
     * Header used only for type 1, with its own img_head view.
     */
    private View headerMemberTop;
    private TextView mTxtRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_column);
        // Only stores the category here; the screen is filled when the getColumnInfo response
        // arrives after onResume.
        category = getIntent().getStringExtra("category");


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so subscribe and follow state are fetched
        // again after returning from login, ordering or customer service. The listener guards
        // against building the pager twice.
        getColumnInfo();
    }

    @Override
    public void bindViews() {
        mTxtRoom = findViewById(R.id.text_room);
        mTxtListTitle = findViewById(R.id.text_list_title);
        mTxtBrief = findViewById(R.id.text_brief);
        mTxtFollow = findViewById(R.id.text_follow);
        mTxtFans = findViewById(R.id.text_fans);
        mTxtOrder2 = findViewById(R.id.text_order2);
        mImgBg = findViewById(R.id.img_bg);
        mTxtName = findViewById(R.id.text_name);
        mTxtOrder = findViewById(R.id.text_order);
        mTxtPrice = findViewById(R.id.text_price);
        mLinearBottomOrder = findViewById(R.id.linear_bottom_order);
        header = findViewById(R.id.header3);
        headerMemberTop = findViewById(R.id.header2);
        headerColumnTop = findViewById(R.id.header1);
        // All three headers stay hidden until the column info response shows which one applies.
        header.setVisibility(View.GONE);
        headerColumnTop.setVisibility(View.GONE);
        headerMemberTop.setVisibility(View.GONE);


        mPager = findViewById(R.id.viewpager);
        mTab = findViewById(R.id.tab);


    }

    private SStarRequestListener<ColumnInfo> columnInfoListener = new SStarRequestListener<ColumnInfo>() {
        @Override
        public void onSuccess(BaseBean<ColumnInfo> resp) {
            ColumnInfo info = resp.getData();
            // Type 2 keeps the tab strip and uses adapter mode 2; every other type hides the tabs
            // and uses mode 1.
            if (info.getType() == 2) {
                mTxtListTitle.setVisibility(View.GONE);
                // The null check keeps repeated responses, one per resume, from replacing the
                // adapter and its fragments.
                if (mPagerAdapter == null) {
                    mPagerAdapter = new NewColumnPagerAdapter(getSupportFragmentManager(), category, 2);
                    mPager.setAdapter(mPagerAdapter);
                    mTab.setViewPager(mPager);
                }
            } else {
                mTab.setVisibility(View.GONE);
                // With the tab strip gone, the pager's top margin is set to zero so the list moves
                // up into the freed space. The cast requires the pager's parent to be a
                // CoordinatorLayout.
                CoordinatorLayout.LayoutParams linearParams = (CoordinatorLayout.LayoutParams) mPager.getLayoutParams();
                linearParams.topMargin = 0;
                mPager.setLayoutParams(linearParams);
                mTxtListTitle.setVisibility(View.VISIBLE);
                if (mPagerAdapter == null) {
                    mPagerAdapter = new NewColumnPagerAdapter(getSupportFragmentManager(), category, 1);
                    mPager.setAdapter(mPagerAdapter);
                    mTab.setViewPager(mPager);
                }
            }

            // A second switch on the type fills the header. Type 1 uses the member header with a
            // blurred avatar background, type 2 the column header with subscribe state, and any
            // other type the column header with no order bar.
            if (info.getType() == 1) {
                headerMemberTop.setVisibility(View.VISIBLE);
                // Each header has its own img_head view, so mImgHead must be looked up from the
                // header being shown before the avatar load below uses it.
                mImgHead = headerMemberTop.findViewById(R.id.img_head);
                mTxtListTitle.setText("最新研究");
                // Subscribed members see the renew label and others the join label, on both order
                // buttons.
                String tag = info.isIs_subscribe() ? "续费会员" : "开通会员";
                mTxtOrder.setText(tag);
                mTxtOrder2.setText(tag);
                mTxtName.setText(info.getName());
                mTxtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_vip_tag);
                Picasso.with(NewColumnActivity.this).load(PicassoHelper.parseUrl(info.getAvatar())).fit().centerCrop().transform(new BlurTransformation(NewColumnActivity.this, 25, 4)).tag(NewColumnActivity.this).into(mImgBg);
                getZhuanlanList(info.getType(), info.getCategory());
            } else if (info.getType() == 2) {
                headerColumnTop.setVisibility(View.VISIBLE);
                mImgHead = headerColumnTop.findViewById(R.id.img_head);
                setFollowState(info.is_follow);
                mTxtTitle.setText(info.getName());
                mTxtFans.setText(String.valueOf(info.follow_total));
                mTxtListTitle.setText("精选");
                // A subscribed column user gets a renew prompt in the price slot and no price
                // request is made, so listListener never overwrites that prompt.
                if (info.isIs_subscribe()) {
                    mTxtOrder2.setText("续订");
                    mTxtPrice.setText("订阅成功，您可续订！");
                    mTxtPrice.setTextSize(14);
                } else {
                    mTxtOrder2.setText("订阅");
                    getZhuanlanList(info.getType(), info.getCategory());
                }
            } else {
                headerColumnTop.setVisibility(View.VISIBLE);
                mImgHead = headerColumnTop.findViewById(R.id.img_head);
                setFollowState(info.is_follow);
                mTxtTitle.setText(info.getName());
                mTxtFans.setText(String.valueOf(info.follow_total));
                mTxtListTitle.setText("精选");
                // Types other than 1 and 2 get no order bar.
                mLinearBottomOrder.setVisibility(View.GONE);

            }
            header.setVisibility(View.VISIBLE);
            mTxtBrief.registerGlobalLayoutListenerOnce();
            // The link movement method lets links inside the description respond to taps.
            mTxtBrief.setMovementMethod(LinkMovementMethod.getInstance());
            mTxtBrief.setText(info.getDescription());
            // Type 1 avatars get corners rounded by 5 dp converted to pixels for this screen; all
            // other types get a circular crop.
            int curveIndentDp = 5;
            int curveIndentPx = DensityUtil.dip2px(NewColumnActivity.this, curveIndentDp);
            Transformation curveTransformation = new RoundedTransformation(curveIndentPx, 0);
            Transformation transform = new CircleTransform();
            Picasso.with(NewColumnActivity.this).load(PicassoHelper.parseUrl(info.getAvatar())).fit().centerCrop().transform(info.getType() == 1 ? curveTransformation : transform).tag(NewColumnActivity.this).into(mImgHead);

            // The room button appears only when the column has a cast room number, and it opens
            // MainActivity carrying that number.
            if (!TextUtils.isEmpty(info.getCast_room_num())) {
                mTxtRoom.setVisibility(View.VISIBLE);
                mTxtRoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewColumnActivity.this, MainActivity.class);
                        intent.putExtra("cast_room_num", info.getCast_room_num());
                        startActivity(intent);
                    }
                });
            }

            // A column not for sale turns the order button into a customer-service contact and
            // hides the price, overriding any label set above. The purchase listener checks the
            // same flag.
            if (!info.is_sell) {
                mTxtOrder2.setText("联系客服");
                mTxtPrice.setVisibility(View.GONE);
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in get the login dialog. Logged-in users go to
                    // customer service when the column is not for sale, otherwise to the member
                    // page for type 1 or order confirmation for type 2. Other types do nothing.
                    if (LiveApplication.getInstance().isLogin()) {
                        if (!info.is_sell) {
                            Intent intent = new Intent(NewColumnActivity.this, CustomerServiceActivity.class);
                            startActivity(intent);
                        } else {
                            if (info.getType() == 1) {
                                Intent intent = new Intent(NewColumnActivity.this, GoldVipActivity.class);
                                startActivity(intent);
                            } else if (info.getType() == 2) {
                                Intent intent = new Intent(NewColumnActivity.this, OrderConfirmActivity.class);
                                // Order confirmation receives the product type as the string "2",
                                // together with the column name and category.
                                intent.putExtra("product_type", "2");
                                intent.putExtra("product_name", info.getName());
                                intent.putExtra("category", info.getCategory());
                                startActivity(intent);
                            }
                        }
                    } else {
                        showLoginDialog();
                    }
                }
            };
            // Type 1 wires the member order button and leaves the follow button without a handler.
            // Other types wire the follow toggle, which picks delFollow or addFollow from the
            // label that setFollowState last wrote.
            if (info.getType() == 1) {
                mTxtOrder.setOnClickListener(listener);
            } else {
                mTxtFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LiveApplication.getInstance().isLogin()) {
                            if ("已关注".equals(mTxtFollow.getCenterString().toString())) {
                                delFollow();
                            } else {
                                addFollow();
                            }
                        } else {
                            showLoginDialog();
                        }

                    }
                });
            }
            // The bottom order button gets the purchase listener for every type.
            mTxtOrder2.setOnClickListener(listener);
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError error) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }
    };


    /**
     * Session parameters are attached so the follow and subscribe flags match the logged-in user;
     * the result goes to columnInfoListener.
     */
    private void getColumnInfo() {
        SStarRequestBuilder<ColumnInfo> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getNewApiUrl("column/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<ColumnInfo>>() {
                }.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(columnInfoListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<Member>> listListener = new SStarRequestListener<List<Member>>() {
        @Override
        public void onSuccess(BaseBean<List<Member>> resp) {
            // Only the first item of a non-empty list is used; an empty or missing list leaves the
            // price text as it was.
            if (resp != null && resp.getData() != null && resp.getData().size() > 0) {
                Member member = resp.getData().get(0);
                // The prefix is the member label when the item's description contains the member
                // word, otherwise the subscribe label. The price passes through
                // NumberUtils.subZeroAndDot before the per-month suffix is added.
                if (member.getSub_product_desc().contains("会员")) {
                    mTxtPrice.setText("开通会员: ￥" + NumberUtils.subZeroAndDot(member.getPrice() + "") + "/月");
                } else {
                    mTxtPrice.setText("订阅: ￥" + NumberUtils.subZeroAndDot(member.getPrice() + "") + "/月");
                }


            }
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError error) {

        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }
    };

    private void getZhuanlanList(int type, String category) {
        SStarRequestBuilder<List<Member>> build = new SStarRequestBuilder<>();
        // Type 1 reads the member service list and any other type reads the column charge list.
        // Unlike the other requests in this class, no session is attached.
        build.url(UrlHelper.getNewApiUrl(type == 1 ? "user/member_service/list" : "column/charge_list"))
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


    private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {
        @Override
        public void onSuccess(BaseBean<Object> resp) {
            if (progress != null) {
                progress.cancel();
            }
            // The fan count is updated locally instead of being fetched again. It parses the
            // number written from follow_total, so 12 becomes 13.
            setFollowState(true);
            int fans = Integer.parseInt(mTxtFans.getText().toString());
            mTxtFans.setText(String.valueOf(fans + 1));
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
        }

        @Override
        public void onStart() {
            // Each request start replaces the shared dialog; it is closed on success or failure,
            // not in onEnd.
            progress = AlertDialogUtils.showProgress(NewColumnActivity.this, "请稍等...", false);
        }

        @Override
        public void onEnd() {
        }
    };

    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {
        @Override
        public void onSuccess(BaseBean<Object> resp) {
            if (progress != null) {
                progress.cancel();
            }
            setFollowState(false);
            // Mirrors the follow case: the label is reset and the count is lowered by one, so 13
            // goes back to 12.
            int fans = Integer.parseInt(mTxtFans.getText().toString());
            mTxtFans.setText(String.valueOf(fans - 1));
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
        }

        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(NewColumnActivity.this, "请稍等...", false);
        }

        @Override
        public void onEnd() {
        }
    };

    private void addFollow() {

        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // Adds a follow by POST with session parameters; addListener then handles the dialog, the
        // label and the count.
        builder.url(UrlHelper.getNewApiUrl("user/follow/column/add"))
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

    /**
     * 取消关注
     */
    private void delFollow() {

        // Same request shape as addFollow but to the delete endpoint, with deleteListener handling
        // the result.
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getNewApiUrl("user/follow/column/del"))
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

    /**
     * The label doubles as the state, because the follow click handler compares it with the
     * followed text, so these two strings must stay in step. Each state also sets its own fill and
     * text colors, and useShape applies them.
     */
    private void setFollowState(boolean state) {
        mTxtFollow
                .setCenterString(state ? "已关注" : "关注")
                .setShapeSelectorNormalColor(state ? 0xfff8f8f8 : 0xffe5645f)
                .setShapeSelectorPressedColor(state ? 0xfff8f8f8 : 0xffe5645f)
                .setCenterTextColor(state ? 0xff333333 : 0xffffffff)
                .useShape();

    }
}
