/*
 * Builds the home feed: a list whose header holds a banner carousel, a message badge and shortcut
 * links, and whose footer shows the live room count. A refresh runs once after the view is created
 * and again on each pull. It clears the adapter and fires five model requests, whose
 * OnEntryMainListener callbacks fill the adapter lists and the ad list. Each request's onEnd bumps
 * a shared counter, so the page is assembled only after all five have ended. The badge is kept
 * current both by an RxBus subscription and by rereading the application count on resume.
 */
package com.fenbenex.live.fragment;

import com.fenbenex.live.model.impl.EntryMainModelImpl;
import com.fenbenex.live.model.listener.OnEntryMainListener;
import com.fenbenex.live.utils.ErrorUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.ArticleDetailActivity;
import com.fenbenex.live.activity.FavoriteActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.MyGushidaoshiActivity;
import com.fenbenex.live.activity.MyMsgActivity;
import com.fenbenex.live.activity.StockReadActivity;
import com.fenbenex.live.adapter.AutoScrollViewPagerAdapter;
import com.fenbenex.live.adapter.EntryMainAdapter;
import com.fenbenex.live.bean.AdvJson;
import com.fenbenex.live.bean.Advertisement;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.bean.LocalMsgCount;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.Validator;
import com.fenbenex.live.utils.picasso.PicassoPauseScrollListener;
import com.fenbenex.live.views.DotGroup;
import com.fenbenex.live.views.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class EntryMainFragment extends BaseFragment implements EntryMainAdapter.OnLiveClickListener, OnEntryMainListener {

    private ListView mList;
    private SwipeRefreshLayout mRefresh;
    /**
     * Number of model requests that have reported onEnd in the current refresh. It is reset to 0
     * on each pull and after the fifth call.
     */
    private int count = 0;
    /**
     * Created on the first refresh and reused, so every later refresh sends its requests through
     * the same model and tag.
     */
    private EntryMainModelImpl model;
    private EntryMainAdapter mAdapter;
    private TextView mTxtCount,mTxtRoomCount,mTxtFavorite;
    private Button mBtnAllRoom;
    private AutoScrollViewPager mPager;
    private DotGroup mIndicator;
    /**
     * Null until the first refresh that returns ads builds the banner; onRefreshEnd uses null as
     * its "not built yet" test.
     */
    private AutoScrollViewPagerAdapter<Advertisement> mPagerAdapter;
    /**
     * One list object for the fragment's lifetime; each advertisement result clears and refills
     * it.
     */
    private ArrayList<Advertisement> advertisementList = new ArrayList<>();
    private LinearLayout mLinearTop;
    private FrameLayout mFrameMsg;
    private View footer, header;
    /**
     * Bus subscription that updates the badge; it is cancelled before a new one is made and again
     * in onDetach.
     */
    private Subscription mSubscription;

    public static EntryMainFragment newInstance() {
        EntryMainFragment fragment = new EntryMainFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entry_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(refreshListener);

        // Header and footer are inflated on their own and attached to the list further down with
        // addHeaderView and addFooterView, before the adapter is set.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_entry, null);
        TextView mTxtGeren = (TextView) header.findViewById(R.id.text_geren);
        mFrameMsg = (FrameLayout) header.findViewById(R.id.frame_message);
        mTxtCount = (TextView) header.findViewById(R.id.text_count);
        mTxtFavorite = (TextView) header.findViewById(R.id.text_favorite);
        mPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
        mIndicator = (DotGroup) header.findViewById(R.id.indicator);
        // Reset so that a recreated view builds a fresh banner adapter on its next refresh instead
        // of reusing one tied to the old pager.
        mPagerAdapter = null;
        mLinearTop = (LinearLayout) header.findViewById(R.id.linear_top);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Banner pages repeat the ads, so the raw position is reduced modulo the real ad
                // count. With 3 ads, page 498 maps to dot 0 and page 500 maps to dot 2.
                position = position % mPagerAdapter.getRealPageCount();
                mIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is allowed only while the banner is idle, so a sideways drag or
                // settle on the banner is not taken as a pull.
                mRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_entry, null);
        // Footer stays hidden and its button disabled until onRefreshEnd shows and enables them
        // once a full refresh has ended.
        footer.setVisibility(View.GONE);
        mBtnAllRoom = (Button) footer.findViewById(R.id.button_all_cast_room);
        mBtnAllRoom.setEnabled(false);
        mBtnAllRoom.setOnClickListener(allRoomClickListener);
        mTxtRoomCount = (TextView) footer.findViewById(R.id.text_cast_room_count);

        mFrameMsg.setOnClickListener(headerClickListener);
        mTxtFavorite.setOnClickListener(headerClickListener);
        mTxtGeren.setOnClickListener(headerClickListener);

        // list列表滑动释放Picasso资源
        mList.setOnScrollListener(new PicassoPauseScrollListener(getActivity()));

        mAdapter = new EntryMainAdapter(getActivity());
        mAdapter.setOnLiveClickListener(this);
        mList.addHeaderView(header);
        mList.addFooterView(footer);
        mList.setAdapter(mAdapter);

        // onViewCreated can run again for the same fragment when its view is recreated. Dropping
        // the old subscription first keeps a single listener updating the badge.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObservable(LocalMsgCount.class).subscribe(new Action1<LocalMsgCount>() {
            @Override
            public void call(LocalMsgCount s) {
                // Badge rule: a count of 5 shows "5". A count of 150 first gets "150", which is
                // then replaced by "99+". A count of 0, or being logged out, hides the badge.
                if (LiveApplication.getInstance().isLogin()) {
                    int msgcount = s.getCount();
                    if (msgcount>0){
                        mTxtCount.setVisibility(View.VISIBLE);
                        mTxtCount.setText(String.valueOf(msgcount));
                        if (msgcount >99){
                            mTxtCount.setText("99+");
                        }
                    }else {
                        mTxtCount.setVisibility(View.GONE);
                    }
                }else {
                    mTxtCount.setVisibility(View.GONE);
                }
            }
        });


        // Posted so it runs after the view has been laid out, which shows the spinner before the
        // first refresh. count is not reset here because it starts at 0.
        mRefresh.post(new Runnable() {
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });

        LiveApplication.getInstance().getAdSdk();
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting before the requests go out makes the next five onEnd calls the ones that
            // complete this pull.
            count = 0;
            refresh();
        }
    };

    private View.OnClickListener allRoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each shortcut needs a login. Without one, the login/register dialog opens instead of
            // the target screen.
            if (v.getId() == R.id.text_geren) {
                if (LiveApplication.getInstance().isLogin()) {
                    Intent mGushidaoshi = new Intent(getActivity(),MyGushidaoshiActivity.class);
                    startActivity(mGushidaoshi);
                }else {
                    showDialog();
                }
            }else if (v.getId() == R.id.frame_message){
                if (LiveApplication.getInstance().isLogin()) {
                    Intent mIntent = new Intent(getActivity(), MyMsgActivity.class);
                    startActivity(mIntent);
                }else {
                    showDialog();
                }
            }else if (v.getId() == R.id.text_favorite){
                if (LiveApplication.getInstance().isLogin()) {
                    Intent mFavorite = new Intent(getActivity(), FavoriteActivity.class);
                    startActivity(mFavorite);
                }else {
                    showDialog();
                }
            }
        }
    };

    private View.OnClickListener advertiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Advertisement attached to the image view in the banner adapter's
            // bindView.
            Advertisement advertise = (Advertisement) v.getTag();
            String str = advertise.getFocus_img_src();
            // An empty value does nothing. A value Validator.isNumber accepts is used as a room
            // number and opens that room in MainActivity; any other value is parsed as a URI and
            // handed to ACTION_VIEW.
            if (!TextUtils.isEmpty(str)) {
                if (Validator.isNumber(str)) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("cast_room_num", str);
                    startActivity(intent);
                } else {
                    Intent myWeb = new Intent();
                    myWeb.setData(Uri.parse(advertise.getFocus_img_src()));
                    myWeb.setAction(Intent.ACTION_VIEW);
                    startActivity(myWeb);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Banner scrolling resumes and the badge is reread from the application count each time
        // the fragment resumes, which covers changes made while it was hidden.
        mPager.onResume();
        init();

    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops banner scrolling, removes the page listener and ends the bus subscription, so none
        // of them touches this fragment's views after it is detached.
        mPager.stopAutoScroll();
        mPager.clearOnPageChangeListeners();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onViewCreated has set mPager, which is why onVisible and
        // onInvisible check it for null.
        if (this.getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        if (mPager != null) {
            mPager.onResume();
        }
    }

    protected void onInvisible() {
        if (mPager != null) {
            mPager.onPause();
        }
    }

    /**
     * Applies the same badge rule as the bus callback, but reads the count held by the application
     * instead of an event.
     */
    private void init(){
        if (LiveApplication.getInstance().isLogin()) {
            int msgcount = LiveApplication.getInstance().getNewMsgCount();
            if (msgcount > 0) {
                mTxtCount.setVisibility(View.VISIBLE);
                mTxtCount.setText(String.valueOf(msgcount));
                if (msgcount > 99) {
                    mTxtCount.setText("99+");
                }
            } else {
                mTxtCount.setVisibility(View.GONE);
            }
        }else {
            mTxtCount.setVisibility(View.GONE);
        }
    }

    private void refresh() {
        // Clearing first drops the old lists; onRefreshEnd later appends whatever the callbacks
        // delivered during this refresh.
        mAdapter.clearAll();
        // Runs on every refresh but sends a request only when the user is logged in and no session
        // id is held.
        getZbsSession();
        if (model == null) {
            model = new EntryMainModelImpl(this, mTag);
        }
        // Exactly five requests go out here, matching the 5 checked in onEnd; adding or removing a
        // request means changing that number too.
        model.getAdvertisement();
        model.getRecommendedCastRoom("1");
        model.getRecommendedCastRoom("4");
        model.getBlogRecommendList();
        model.getCastLiveCount();
    }

    @Override
    public void onGetAdv(AdvJson advJson) {
    }

    @Override
    public void onGetLiveCount(Integer liveCount) {
        // Set as soon as the count arrives; onRefreshEnd later makes the text visible only if it
        // is non-empty.
        mTxtRoomCount.setText(String.valueOf(liveCount));
    }

    /** tag "1" recommended rooms, "4" the best rooms, "999" blogs, as the model stamps them. */
    @Override
    public void onGetRecommendedCastRoomSuccess(List<CastRoom> list, String tag) {
        // Any tag other than "1" or "4" fills the blog list.
        if ("1".equals(tag)) {
            mAdapter.setRecommendedList(list);
        } else if ("4".equals(tag)) {
            mAdapter.setBestList(list);
        } else {
            mAdapter.setBlogList(list);
        }
    }

    @Override
    public void onGetAdvertisementSuccess(List<Advertisement> list) {
        advertisementList.clear();
        advertisementList.addAll(list);
    }

    @Override
    public void onError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    /** Each of the five requests ends here; the page is built when the last one has. */
    @Override
    public void onEnd() {
        // Example: after a pull, count goes 1, 2, 3, 4 as requests end. The fifth call brings it
        // to 5, resets it to 0 and builds the page.
        if (++count == 5) {
            count = 0;
            onRefreshEnd();
        }
    }

    private void showDialog() {
        // Cancel only closes the dialog. Login and Register both open LoginActivity, with "page"
        // set to 1 for login and 0 for register.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(
                getActivity(), R.style.SupportNormalDialog);
        dialog.setTitle(R.string.hint);
        dialog.setMessage(R.string.login_hint);

        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.login,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("page", 1);
                        startActivity(intent);
                    }
                });
        dialog.setNeutralButton(R.string.register,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                    }
                });
        dialog.show();

    }

    @Override
    public void onLiveClick(CastRoom item) {
        // Opens the live room through MainActivity's "cast_room_num" extra, the same extra the
        // banner uses for numeric targets.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("cast_room_num", item.getCast_room_num());
        startActivity(intent);
    }

    @Override
    public void onBlogClick(CastRoom item) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        // A blog opens with both the room number and the blog id, so ArticleDetailActivity gets
        // the article and its room.
        intent.putExtra("cast_room_num", item.getCast_room_num());
        intent.putExtra("blog_id", item.getBlog_id());
        startActivity(intent);
    }

    @Override
    public void onAdvClick(AdvJson adv) {
        // Only ads whose ext is "0", in any letter case, open their picture link through
        // ACTION_VIEW; other values are ignored.
        if ("0".equalsIgnoreCase(adv.getExt())) {
            Intent myWeb = new Intent();
            myWeb.setData(Uri.parse(adv.getPicture_link()));
            myWeb.setAction(Intent.ACTION_VIEW);
            startActivity(myWeb);
        }
    }

    @Override
    public void onHeadClick() {
        startActivity(new Intent(getActivity(), StockReadActivity.class));
    }

    private void onRefreshEnd() {
        // Runs once per refresh after all five requests have ended. The adapter builds its rows
        // from the lists the callbacks set, and the footer with its button becomes visible and
        // enabled.
        mAdapter.appendList();
        mBtnAllRoom.setVisibility(View.VISIBLE);
        mBtnAllRoom.setEnabled(true);
        footer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(mTxtRoomCount.getText().toString())){
            mTxtRoomCount.setVisibility(View.VISIBLE);
        }

        // 轮播图
        if (advertisementList.size() > 0) {
            // The banner is built only while mPagerAdapter is null, so only the first refresh that
            // returns ads creates it; later refreshes leave it as it is.
            if (mPagerAdapter == null) {
                mPager.setVisibility(View.VISIBLE);
                mPagerAdapter = new AutoScrollViewPagerAdapter<Advertisement>() {
                    @Override
                    public View bindView(
                            Advertisement advertisement) {
                        ImageView imageView = new ImageView(
                                getActivity());
                        imageView
                                .setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setTag(advertisement);
                        imageView
                                .setOnClickListener(advertiseClickListener);
                        Picasso.with(getActivity()).load(PicassoHelper.parseUrl(advertisement.getFocus_img_url())).tag(getActivity()).into(imageView);
                        return imageView;
                    }
                };
                mPagerAdapter.updateData(advertisementList);
                mPager.setAdapter(mPagerAdapter);
                // Starts at a multiple of the ad count just below 500. With 3 ads, 500 % 3 = 2, so
                // the item is 498, which maps to ad 0 and matches the first dot.
                mPager.setCurrentItem(500
                        - 500
                        % advertisementList.size());
                mPager.setStopScrollWhenTouch(true);
                mIndicator.init(advertisementList.size());
                // A single ad is shown still; auto-scroll starts only with two or more.
                if (advertisementList.size() > 1) {
                    mPager.startAutoScroll();
                }
            }

        }
        // The spinner is cleared only here, that is after the fifth onEnd, whether or not any ads
        // arrived.
        mRefresh.setRefreshing(false);
    }

    /**
     * Handles the session reply the same way as the profile screen. The id goes into the shared
     * user info and the "user_info" preferences; start, end and failure do nothing.
     */
    private SStarRequestListener<UserInfo> zbsListener = new SStarRequestListener<UserInfo>() {

        @Override
        public void onStart() { }

        @Override
        public void onEnd() { }

        @Override
        public void onSuccess(BaseBean<UserInfo> data) {
            UserInfo userInfo = data.getData();
            String session_id = userInfo.getSession_id();
            LiveApplication.getInstance().getUserInfo().setSession_id(session_id);

            // The preferences come from the host activity, and commit writes them synchronously
            // before returning.
            SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("session_id", session_id);
            editor.commit();
        }

        @Override
        public void onFailure(Integer ret, String msg, VolleyError error) {

        }
    };

    private void getZbsSession(){
        // Sends the request only when the user is logged in and the shared user info holds no
        // session id; otherwise the method returns without a request.
        if(LiveApplication.getInstance().isLogin() && TextUtils.isEmpty(LiveApplication.getInstance().getUserInfo().getSession_id())) {
            new SStarRequestBuilder<UserInfo>()
                    .url(UrlHelper.getNewApiUrl("user/zbs/info"))
                    .tag(mTag)
                    .type(new TypeToken<BaseBean<UserInfo>>() {}.getType())
                    .addParamsIP()
                    .addParamsSource()
                    .addParamsSession()
                    .setListener(zbsListener)
                    .build()
                    .execute();
        }
    }

}
