/*
 * Builds the user-center screen: one click handler routes every bound row to its activity, and
 * most entries send logged-out users to login instead. Each time the fragment resumes or is shown
 * again, init redraws the name and avatar from LiveApplication's user info. For a logged-in user,
 * checkIsShowBBX then fires two count requests through the shared MyKitBoxModelImpl, whose
 * callbacks arrive in onGetSuccess and onEnd. The count and totalRecords fields carry state
 * between those callbacks, so the kit-box entry's visibility is decided only after both report
 * back. Separately, one configuration request, fired when the view is created, decides whether a
 * banner request runs to fill the advertising strip.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.AuthorActivity;
import com.fenbenex.live.activity.CouponActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.MyCoinActivity;
import com.fenbenex.live.activity.MyFollowActivity;
import com.fenbenex.live.activity.MyKitBoxActivity;
import com.fenbenex.live.activity.MyMsgActivity;
import com.fenbenex.live.activity.MyNoteActivity;
import com.fenbenex.live.activity.MyOrderActivity;
import com.fenbenex.live.activity.MyPnoteActivity;
import com.fenbenex.live.activity.MyUnlockRecordActivity;
import com.fenbenex.live.activity.SettingsActivity;
import com.fenbenex.live.activity.UserDataActivity;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.ContractNo;
import com.fenbenex.live.bean.MyKitBox;
import com.fenbenex.live.bean.OpenAccountInfoBean;
import com.fenbenex.live.model.impl.MyKitBoxModelImpl;
import com.fenbenex.live.model.listener.OnGetMyKitBoxListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AdvNavigator;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener, OnGetMyKitBoxListener {

    private TextView mTxtUsername;
    private TextView mTxtVipBottom;
    private TextView mTxtVipTop;
    private TextView mTxtVipRight;
    private LinearLayout mLinearService;
    private LinearLayout mLinearSetting;
    private TextView mLinearData;
    private TextView mLinearUnlock;
    private LinearLayout mLinearMyOrder;
    private TextView mTxtFollow;
    private TextView mTxtFav;
    private TextView mTxtPnote;
    private TextView mTxtBBX;
    private TextView mTxtNote;
    private TextView mTxtAccount;
    private TextView mTxtQues;
    private TextView mTxtBBXPnote;
    private LinearLayout mLinearCoupon;
    private LinearLayout mLinearAdv;

    /**
     * Number of the two kit-box requests that have reported onEnd since checkIsShowBBX last reset
     * it; the visibility decision is made when it reaches exactly 2.
     */
    private int count;
    /**
     * Running sum of the second argument passed to onGetSuccess across both requests; any positive
     * total makes the kit-box entry visible.
     */
    private int totalRecords;
    /**
     * Created with this fragment as its listener, so results of both getKitBox and getPNote come
     * back to onGetSuccess and onEnd below.
     */
    private MyKitBoxModelImpl model = new MyKitBoxModelImpl(this);

    public static MyFragment newInstance() {

        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTxtUsername = view.findViewById(R.id.text_username);
        mTxtVipTop = view.findViewById(R.id.text_vip_top);
        mTxtVipBottom = view.findViewById(R.id.text_vip_bottom);
        mTxtVipRight = view.findViewById(R.id.text_vip_right);
        mLinearService = view.findViewById(R.id.linear_customer_service);
        mLinearSetting = view.findViewById(R.id.linear_settings);
        mLinearData = view.findViewById(R.id.linear_my_data);
        mLinearUnlock = view.findViewById(R.id.linear_my_unlock);
        mLinearMyOrder = view.findViewById(R.id.linear_my_order);
        mLinearAdv = view.findViewById(R.id.ll_adv);

        mTxtFollow = view.findViewById(R.id.text_my_follow);
        mTxtFav = view.findViewById(R.id.text_my_fav);
        mTxtPnote = view.findViewById(R.id.text_my_pnote);
        mTxtBBX = view.findViewById(R.id.text_my_bbx);
        mTxtNote = view.findViewById(R.id.text_my_note);
        mTxtAccount = view.findViewById(R.id.text_my_account);
        mTxtQues = view.findViewById(R.id.text_my_ques);
        mTxtBBXPnote = view.findViewById(R.id.text_kitbox_pnote);
        mLinearCoupon = view.findViewById(R.id.linear_coupon);

        mTxtUsername.setOnClickListener(this);
        mLinearService.setOnClickListener(this);
        mLinearSetting.setOnClickListener(this);
        mLinearData.setOnClickListener(this);
        mLinearUnlock.setOnClickListener(this);
        mLinearMyOrder.setOnClickListener(this);
        mTxtFollow.setOnClickListener(this);
        mTxtFav.setOnClickListener(this);
        mTxtPnote.setOnClickListener(this);
        mTxtBBX.setOnClickListener(this);
        mTxtNote.setOnClickListener(this);
        mTxtAccount.setOnClickListener(this);
        mTxtQues.setOnClickListener(this);
        mTxtBBXPnote.setOnClickListener(this);
        mLinearCoupon.setOnClickListener(this);
        // These three views are not kept in fields; they only need the shared click listener.
        view.findViewById(R.id.text_msg).setOnClickListener(this);
        view.findViewById(R.id.frame_vip).setOnClickListener(this);
        view.findViewById(R.id.text_author).setOnClickListener(this);
        // Called only here, so the config request and any banner request that follows from it run
        // once per created view, not on every resume.
        getOpenAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebuilt on every resume because login state and profile can change in
        // screens opened from here, such as LoginActivity and SettingsActivity.
        init();
        if (LiveApplication.getInstance().isLogin()) {
            checkIsShowBBX();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment toggled with show/hide does not get onResume, so the same refresh runs here
        // when it becomes visible, followed by a local "read_userinfo" broadcast to any receivers
        // registered in the app.
        if (!hidden) {
            init();
            if (LiveApplication.getInstance().isLogin()) {
                checkIsShowBBX();
            }
            Intent intent = new Intent("read_userinfo");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Fills the name row from the current user: logged-in users get their nickname, a sex-based
     * avatar on the left and an arrow on the right; logged-out users get a login prompt.
     */
    public void init() {
        if (LiveApplication.getInstance().isLogin()) {
            mTxtUsername.setText(LiveApplication.getInstance().getUserInfo().getNick_name());
            // A null sex is treated as 0 and gets the default avatar; 1 picks the male head, and
            // any other value, for example 2 or -1, picks the female head.
            int sex;
            if (LiveApplication.getInstance().getUserInfo().getSex() != null) {
                sex = LiveApplication.getInstance().getUserInfo().getSex();
            } else {
                sex = 0;
            }
            if (sex == 0) {
                mTxtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_head_default_six, 0, R.drawable.icon_right_user, 0);
            } else if (sex == 1) {
                mTxtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_head_male_six, 0, R.drawable.icon_right_user, 0);
            } else {
                mTxtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_head_female_six, 0, R.drawable.icon_right_user, 0);
            }

        } else {
            mTxtUsername.setText("立即登录");
            // Logged out: the arrow is dropped and the kit-box entry is hidden, because
            // checkIsShowBBX only runs for logged-in users.
            mTxtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_head_default, 0, 0, 0);
            mTxtBBXPnote.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetError(Integer code, String b, VolleyError e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The name row doubles as the login button: logged-in users go to settings, others go
            // to login.
            case R.id.text_username:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentSetting = new Intent(getActivity(), SettingsActivity.class);
                    startActivity(intentSetting);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.frame_vip:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentGoldVip = new Intent(getActivity(), GoldVipActivity.class);
                    startActivity(intentGoldVip);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.linear_coupon:
                //优惠券
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentCoupon = new Intent(getActivity(), CouponActivity.class);
                    startActivity(intentCoupon);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.linear_customer_service:
                Intent intentService = new Intent(getActivity(), CustomerServiceActivity.class);
                startActivity(intentService);
                break;
            case R.id.linear_settings:
                Intent intentSetting = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.linear_my_data:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentUserData = new Intent(getActivity(), UserDataActivity.class);
                    startActivity(intentUserData);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.linear_my_unlock:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentUnlock = new Intent(getActivity(), MyUnlockRecordActivity.class);
                    startActivity(intentUnlock);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.linear_my_order:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentOrder = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intentOrder);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_my_follow:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentFollow = new Intent(getActivity(), MyFollowActivity.class);
                    startActivity(intentFollow);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_my_fav:
                if (LiveApplication.getInstance().isLogin()) {
                    // Favourites reuse MyFollowActivity and differ from the follow list only by
                    // the "type" extra of 1.
                    Intent intentFav = new Intent(getActivity(), MyFollowActivity.class);
                    intentFav.putExtra("type", 1);
                    startActivity(intentFav);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_my_pnote:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentPnote = new Intent(getActivity(), MyPnoteActivity.class);
                    startActivity(intentPnote);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_my_note:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentNote = new Intent(getActivity(), MyNoteActivity.class);
                    startActivity(intentNote);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_my_account:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentCoin = new Intent(getActivity(), MyCoinActivity.class);
                    startActivity(intentCoin);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_my_ques:
                // Opens one fixed article by its id; the two flags ask the detail screen to show
                // only the content, with its title.
                Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
                intent.putExtra("news_id", "SS,20190328,00000987");
                intent.putExtra("is_only_show_content", true);
                intent.putExtra("is_show_title", true);
                startActivity(intent);
                break;
            case R.id.text_kitbox_pnote:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentPnote = new Intent(getActivity(), MyKitBoxActivity.class);
                    startActivity(intentPnote);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_msg:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intentMsg = new Intent(getActivity(), MyMsgActivity.class);
                    startActivity(intentMsg);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.text_author:
                Intent intentAuthor = new Intent(getActivity(), AuthorActivity.class);
                startActivity(intentAuthor);
                break;
            default:
                break;
        }
    }

    /**
     * Decides whether the kit-box entry should be visible. Without a session id it is hidden at
     * once; otherwise two requests are sent, and onEnd makes the decision once both finish.
     */
    private void checkIsShowBBX() {
        if (TextUtils.isEmpty(LiveApplication.getInstance().getUserInfo().getSession_id())) {
            mTxtBBXPnote.setVisibility(View.INVISIBLE);
        } else {
            // Resetting here matters because onEnd compares count against exactly 2; stale values
            // from an earlier resume would skip or misplace the decision.
            count = 0;
            totalRecords = 0;
            // Both requests use a page size of 1, since only the totals reported to onGetSuccess
            // matter here, not the items themselves.
            model.getKitBox(0, 0, 1, mTag);
            model.getPNote(0, 0, 1, mTag);
        }
    }

    @Override
    public void onGetSuccess(List<MyKitBox> datas, int totalPages) {
        // Adds the total reported by whichever request answered; if the kit box reports 0 and the
        // pnote reports 3, totalRecords becomes 3.
        totalRecords += totalPages;
    }

    @Override
    public void onEnd() {
        // The decision waits for the second completion. Totals of 0 and 3 give count 2 and a sum
        // of 3, so the entry shows; totals of 0 and 0 keep it invisible.
        count++;
        if (count == 2) {
            if (totalRecords > 0) {
                mTxtBBXPnote.setVisibility(View.VISIBLE);
            } else {
                mTxtBBXPnote.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGetContractSuccess(ContractNo data) {

    }

    /**
     * Requests the banner list for the user page; it runs only after the open-account config
     * allows it, and results go to bannerListener.
     */
    private void getBannerAdv() {
        SStarRequestBuilder<List<CarouselAdvV2>> builder = new SStarRequestBuilder<List<CarouselAdvV2>>();
        builder.url(UrlHelper.getNewApiUrl("v2/adv/user/banner"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(bannerListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> bannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> baseBean) {
            List<CarouselAdvV2> list = baseBean.getData();
            // A null or empty list adds nothing, so the strip stays as it was.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    final CarouselAdvV2 item = list.get(i);
                    // Each banner gets its own inflated item, appended to mLinearAdv in list
                    // order; inflating with a null parent leaves the layout params to addView.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_adv, null);
                    ImageView imgAd = view.findViewById(R.id.img_adv);
                    // The image load is tagged with the activity, so Picasso can pause or cancel
                    // it together with the activity's other loads.
                    Picasso.with(getActivity()).load(PicassoHelper.parseUrl(item.img)).tag(getActivity()).into(imgAd);
                    imgAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Captures the final item, so each image opens the banner it was built
                            // for.
                            AdvNavigator.navigateV2(getActivity(), item);
                        }
                    });
                    mLinearAdv.addView(view);
                }
            }
        }

        @Override
        public void onStart() {

        }

        // Failures are ignored, so the advertising strip simply stays empty.
        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Fetches the open-account config for this app channel; the success handler requests banners
     * only when its is_display flag is true.
     */
    private void getOpenAccountInfo() {
        SStarRequestBuilder<OpenAccountInfoBean> builder = new SStarRequestBuilder<OpenAccountInfoBean>();
        builder.url(UrlHelper.getNewApiUrl("config/open_account/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<OpenAccountInfoBean>>() {
                }.getType())
                .addParams("app_channel", LiveApplication.getInstance().getChannelName())
                .addParamsIP()
                .addParamsSource()
                .setListener(openAccountInfoListener)
                .build()
                .execute();
    }

    private SStarRequestListener<OpenAccountInfoBean> openAccountInfoListener = new SStarRequestListener<OpenAccountInfoBean>() {

        @Override
        public void onSuccess(BaseBean<OpenAccountInfoBean> baseBean) {
            OpenAccountInfoBean data = baseBean.getData();
            // A missing payload or a false is_display skips banners entirely.
            if (data != null && data.is_display) {
                getBannerAdv();
            }
        }

        @Override
        public void onStart() {

        }

        // A failed config request also skips the banner request, with no message to the user.
        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

}
