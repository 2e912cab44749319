/*
 * Shows one column article, which may be free or paid and may include a video, and sends the
 * reader on to following, membership, purchase, sharing and reporting. onCreate reads the article
 * keys from the intent extras or from a JSON-encoded link query. getNewsDetail then fetches the
 * article, and newsListener fills the views, picks which paywall, follow and membership controls
 * are shown, and wires their click handlers. The loaded NewsBean in item and the follow flag in
 * favFollow are shared by the more-menu dialog, the follow requests and setFollowState. The video
 * player is paused, resumed and reset with the activity lifecycle unless it is floating, and a
 * home-key broadcast can switch started playback into a floating window.
 */
package com.fenbenex.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.FavFollow;
import com.fenbenex.live.bean.H5SharePicture;
import com.fenbenex.live.bean.JPKe;
import com.fenbenex.live.bean.LinkBean;
import com.fenbenex.live.bean.NewsBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AdvNavigator;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.StatusBarCompat;
import com.fenbenex.live.utils.TimeFormat;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.utils.picasso.RoundedTransformation;
import com.fenbenex.live.views.MoreDialog;
import com.fenbenex.live.views.TextSizeDialog;
import com.fenbenex.live.views.VerScrollView;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zzhoujay.richtext.RichText;

import java.util.Arrays;
import java.util.List;

public class CostNewsDetailActivity extends BaseActivity{
    /**
     * Article returned by the detail request. It is null until newsListener.onSuccess runs, so
     * each handler that reads it either checks for null first or is only wired after it has been
     * set.
     */
    NewsBean item;
    private TextView mTxtContent;
    private String newsId;
    private String category;
    private String course_id;

    /**
     * True when a course_id was passed, meaning the article is a course chapter. This adds
     * course_id to the detail request, replaces the time line with the course name, changes the
     * paywall rule and sends the buy button to getInfo.
     */
    private boolean isChapter;

    private TextView mTxtTime;
    ImageView mImgLoading;

    private TextView mTxtNewsTitle;
    private TextView mTxtDigest;
    private View mDigest;
    private TextView mTxtColumnName;
    private TextView mTxtMemberTag;
    private SuperTextView mTxtOpenMember;
    private ImageView mImgHead;
    /**
     * Local copy of the follow state. It starts false, is overwritten by checkFollowListener on
     * each resume while logged in, and is flipped by the add and delete listeners so follow()
     * knows which request to send next.
     */
    FavFollow favFollow = new FavFollow();
    private TextView mTxtBuy;
    private View mContentCover;
    private TagFlowLayout mTagContainer;

    SuperPlayerView superVodPlayerView;
    FrameLayout mVideo;
    FrameLayout mVideoCover;
    ImageView mImgVideoCover;

    private ImageView mImgTop;
    private TextView mTxtTopTitle;
    private View mTop;
    private SuperTextView mTxtOpenTop;
    AnimationDrawable animationDrawable;
    private LinearLayout newsTop;
    private LinearLayout newsBottom;

    private VerScrollView scrollView;

    private ImageView mImgMore;

    private MoreDialog moreDialog;
    /**
     * Registered unconditionally in onCreate and unregistered in onDestroy, so those two calls
     * must stay paired.
     */
    HomeKeyEventBroadCastReceiver homeKeyReceiver;
    /**
     * Scroll offset in pixels past which the compact top bar appears: 55 dp, which is 165 px on a
     * density-3 screen.
     */
    private int topHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_news_detail);
        // Intent extras are read first; a deep-link URI handled below may overwrite newsId and
        // category.
        newsId = getIntent().getStringExtra("news_id");
        category = getIntent().getStringExtra("category");
        course_id = getIntent().getStringExtra("course_id");
        scrollView = findViewById(R.id.scroll);
        topHeight = DensityUtil.dip2px(this, 55);
        scrollView.setOnScrollListener(new VerScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The compact top bar and its button appear once the vertical offset passes
                // topHeight and hide again when scrolled back; with topHeight 165, t = 166 shows
                // them and t = 165 hides them.
                if (t > topHeight){
                    mTop.setVisibility(View.VISIBLE);
                    mTxtOpenTop.setVisibility(View.VISIBLE);
                }else {
                    mTop.setVisibility(View.GONE);
                    mTxtOpenTop.setVisibility(View.GONE);
                }
            }
        });
        Uri uri = getIntent().getData();
        if (uri != null) {
            String uriString = uri.toString();
            // The query string is parsed as JSON into LinkBean. A query that is not valid JSON
            // throws JsonParseException, which is caught so the intent extras stay in effect, and
            // an absent query makes Gson return null.
            String query = uri.getQuery();
            LinkBean linkBean = null;
            try {
                linkBean = new Gson().fromJson(query, LinkBean.class);
            } catch (JsonParseException e) {
                linkBean = null;
            }
            // Only a parsed link replaces the keys, and it replaces both of them, so a link
            // missing one field sets that key to null.
            if (linkBean != null) {
                newsId = linkBean.getNews_id();
                category = linkBean.getCategory();
            }
            String column_id = uri.getQueryParameter("newsId");
        }
        // Any one non-empty key is enough to send the detail request; with none, finish is called,
        // but the rest of onCreate still runs, so the receiver is registered and onDestroy can
        // unregister it.
        isChapter = !TextUtils.isEmpty(course_id);
        if (!TextUtils.isEmpty(newsId) || !TextUtils.isEmpty(category) ||!TextUtils.isEmpty(course_id)){
            getNewsDetail();
        }else {
            finish();
        }

        // Bottom-sheet action menu opened from the more icon; its callbacks read item and
        // item-dependent text, so they only have an effect after the detail has loaded.
        moreDialog = new MoreDialog(this) {
            @Override
            public void onShare() {
                if (item!=null){
                    // Video articles are shared with an empty description; text articles use the
                    // displayed title and a prefix of the rendered body text.
                    if (item.is_vod){
                        Intent intent = new Intent(CostNewsDetailActivity.this, ShareActivity.class);
                        intent.putExtra("title",item.getTitle());
                        intent.putExtra("url",item.share_url);
                        intent.putExtra("desc","");
                        startActivityForResult(intent, 102);
                        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                    }else {
                        int length = mTxtContent.getText().toString().length();
                        Intent intent = new Intent(CostNewsDetailActivity.this, ShareActivity.class);
                        intent.putExtra("title",mTxtNewsTitle.getText().toString());
                        intent.putExtra("url",item.share_url);
                        // The description has at most 100 characters and always drops at least the
                        // last one: a 250-character body gives substring(0, 100), a 50-character
                        // body gives substring(0, 49), and an empty body gives max(0, -1) = 0, so
                        // substring(0, 0) never receives a negative end index.
                        intent.putExtra("desc",mTxtContent.getText().toString().substring(0,Math.max(0, Math.min(100,length - 1))));
                        startActivityForResult(intent, 102);
                        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                    }
                }
            }

            @Override
            public void onSharePicture() {
                // Nothing is shared until the detail has loaded.
                if (item == null) return;
                // The bean carries only the article's text fields, share URL and a flag for the QR
                // image; the screenshot is handed to save separately.
                H5SharePicture bean = new H5SharePicture();
                String str = mTxtContent.getText().toString();
                bean.setShareurl(item.share_url);
                bean.setContent(item.getContent());
                bean.setTime(item.getCtime());
                bean.setTitle(item.getTitle());
                bean.setShowQrImg(true);
                Intent intent = new Intent(CostNewsDetailActivity.this, ShareKuaixunActivity.class);
                // The picture is a screenshot of the whole window taken from its drawing cache;
                // destroying the old cache first makes getDrawingCache rebuild it from what is on
                // screen now.
                View view = getWindow().getDecorView();
                view.destroyDrawingCache();

                view.setDrawingCacheEnabled(true);
                Bitmap bmp = view.getDrawingCache();
                int statusBarHeights = StatusBarCompat.getStatusBarHeight(CostNewsDetailActivity.this);
                // The status-bar strip is cut off the top: for a 1080 x 2340 capture and a 72 px
                // status bar, the crop starts at y = 72 and is 1080 x 2268.
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeights, bmp.getWidth(), bmp.getHeight() - statusBarHeights);

                save(bitmap);
                intent.putExtra("H5SharePicture", bean);
                startActivityForResult(intent,102);
            }

            @Override
            public void onFont() {
                TextSizeDialog dialog = new TextSizeDialog(CostNewsDetailActivity.this) {
                    @Override
                    public void onTextZoomChanged(int zoom) {
                        // Each zoom step picked in the dialog resizes the body text immediately;
                        // onResume later restores the size from the stored "zoom" preference.
                        mTxtContent.setTextSize(TextSizeDialog.zoomToTextSize(zoom));
                    }
                };
                dialog.show();

                // The font dialog is bottom-aligned and stretched to the screen width after it is
                // shown, then the more menu is cancelled so only the font dialog stays open.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                lp.width = DensityUtil.getWidthInPx(CostNewsDetailActivity.this);
                window.setAttributes(lp);

                cancel();
            }

            @Override
            public void onFollow() {
                // follow() does the login check and chooses between the add and delete requests.
                follow();
                cancel();
            }

            @Override
            public void report() {
                // Ignored before the detail loads; the complaint screen receives the title, time
                // and id of the loaded article.
                if (item == null) return;
                Intent intent = new Intent(CostNewsDetailActivity.this, ComplaintActivity.class);
                intent.putExtra("name", item.getTitle());
                intent.putExtra("time", item.getCtime());
                intent.putExtra("news_id", item.getNews_id());
                startActivity(intent);
            }
        };
        // 注册home键广播接收
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        // Close-system-dialogs broadcasts carry the reason extra that
        // HomeKeyEventBroadCastReceiver inspects to detect the home key.
        registerReceiver(homeKeyReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a player that has already started, playing or paused, is resumed, and a floating
        // player coming back to the foreground is returned to window mode.
        if (superVodPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || superVodPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            superVodPlayerView.onResume();
            if (superVodPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                // 从悬浮窗返回到窗口模式
                superVodPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
        // 全屏时恢复沉浸式，隐藏状态栏和导航栏
        if (superVodPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            // If the decor view were missing, this return would also skip the text-size restore
            // and follow refresh below.
            if (decorView == null) {
                return;
            }
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // The body text size is restored on every resume from the "settings" preferences, with
        // TextSizeDialog.MEDIUM as the default zoom.
        SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        int zoom = pref.getInt("zoom", TextSizeDialog.MEDIUM);
        mTxtContent.setTextSize(TextSizeDialog.zoomToTextSize(zoom));
        // The follow state is refreshed from the server on each resume, but only for a logged-in
        // user; otherwise favFollow keeps its last value.
        if (LiveApplication.getInstance().isLogin()){
            checkFollow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A floating player is not paused, which lets playback continue in its window after this
        // screen leaves the foreground.
        if (superVodPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases RichText work bound to this activity and the home-key receiver before handling
        // the player.
        RichText.clear(this);
        unregisterReceiver(homeKeyReceiver);
        // The player is reset unless it is floating, so a floating window can outlive this screen.
        if (superVodPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView.resetPlayer();
        }
        // Cancels every pending Picasso load tagged with this activity; each image load in this
        // class uses that tag.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void bindViews() {
        // The loading animation starts here and is stopped by newsListener on either success or
        // failure.
        mImgLoading = (ImageView) findViewById(R.id.img_loading);
        animationDrawable = (AnimationDrawable) mImgLoading.getDrawable();
        animationDrawable.start();
        newsTop = findViewById(R.id.news_top);
        newsBottom = findViewById(R.id.news_bottom);
        mTxtContent = (TextView) findViewById(R.id.text_content);
        mTxtTime = (TextView) findViewById(R.id.text_time);
        mTxtNewsTitle = findViewById(R.id.text_news_title);
        mTxtDigest = findViewById(R.id.text_digest);
        mDigest = findViewById(R.id.frame_digest);
        mTxtColumnName = findViewById(R.id.text_column_name);
        mTxtMemberTag = findViewById(R.id.text_member_tag);
        mTxtOpenMember = findViewById(R.id.text_open_member);
        mImgHead = findViewById(R.id.img_head);
        mTxtBuy = findViewById(R.id.text_buy);
        mContentCover = findViewById(R.id.content_cover);
        mTagContainer = findViewById(R.id.id_flowlayout);
        // The title uses a bold serif font loaded from the assets folder each time the views are
        // bound.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
        mTxtNewsTitle.setTypeface(typeface);

        superVodPlayerView  = findViewById(R.id.superVodPlayerView);
        mVideo = findViewById(R.id.frame_video);
        mVideoCover = findViewById(R.id.frame_video_cover);
        mImgVideoCover = findViewById(R.id.img_video_cover);

        mTxtTopTitle = findViewById(R.id.text_top_title);
        mImgTop = findViewById(R.id.img_top);
        mTop = findViewById(R.id.linear_top);
        mTxtOpenTop = findViewById(R.id.text_open_top);

        // Keeps the article layout in step with the player mode: fullscreen hides the header, body
        // area and toolbar, and leaving fullscreen restores them.
        superVodPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                // 切换为全屏模式
                newsTop.setVisibility(View.GONE);
                newsBottom.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onStopFullScreenPlay() {
                // 切换为半屏模式
                newsTop.setVisibility(View.VISIBLE);
                newsBottom.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickFloatCloseBtn() {
                // The player is reset before finish so the floating window does not survive the
                // activity.
                superVodPlayerView.resetPlayer();
                // 点击悬浮窗关闭按钮，重置播放器，释放资源
                finish();
            }

            @Override
            public void onClickSmallReturnBtn() {
                // The small return button only enters floating mode when video is playing;
                // otherwise nothing happens here.
                showFloatWindow();
            }

            @Override
            public void onStartFloatWindowPlay() {
                // 切换为悬浮窗播放，回到桌面
                Intent i = new Intent(Intent.ACTION_MAIN);
                // Starting the home screen in a new task and then moving this task to the back
                // leaves only the floating player visible.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                moveTaskToBack(true);
            }
        });

        mImgMore = (ImageView)findViewById(R.id.img_more);
        // The more icon opens the bottom action menu.
        mImgMore.setOnClickListener(v -> showMore());
    }

    private void showFloatWindow() {
        // 正在播放时切换为悬浮窗
        if (superVodPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
            // Floating mode is entered only from the playing state, so a paused or stopped video
            // stays where it is when this is reached from the return button or the home key.
            superVodPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT);
        }
    }

    private void getNewsDetail() {
        // Detail request; course_id is sent only for chapters, and newsId or category may be null
        // when only some keys were supplied. It runs again after a login result, so newsListener
        // must cope with being called twice.
        SStarRequestBuilder<NewsBean> builder = new SStarRequestBuilder<>();
        if (isChapter){
            builder.addParams("course_id",course_id);
        }
        builder
                .url(UrlHelper.getNewApiUrl("column/article"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<NewsBean>>() {}.getType())
                .addParams("news_id", newsId)
                .addParams("category",category)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(newsListener)
                .build()
                .execute();
    }

    private void getInfo() {
        // Fetches course information needed to buy a chapter; infoListener turns the answer into
        // an order screen.
        new SStarRequestBuilder<JPKe>()
                .url(UrlHelper.getNewApiUrl("column/classic_course/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<JPKe>>() {}.getType())
                .addParams("category", category)
                .addParams("course_id", course_id)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(infoListener)
                .build()
                .execute();
    }

    private void showMore() {
        // The window is bottom-aligned and given the full screen width once the dialog is showing.
        moreDialog.show();

        Window window = moreDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = DensityUtil.getWidthInPx(this);
        window.setAttributes(lp);
    }

    /**
     * Fills the page from the detail response and wires every control that depends on the article,
     * so anything reading item is set up here.
     */
    private SStarRequestListener<NewsBean> newsListener = new SStarRequestListener<NewsBean>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<NewsBean> data) {

            // item is set before anything else because every step below and every handler
            // registered here reads it.
            item = data.getData();
            animationDrawable.stop();
            mImgLoading.setVisibility(View.GONE);

            // Two independent ad requests: the column banner when the article allows ads, and the
            // top banner only for type 0 articles.
            if (item.is_show_adv) getBannerAdv();
            if (item.type == 0) getBannerAdvTop();

            // An empty body hides the content frame; otherwise RichText renders the content into
            // mTxtContent, and tapping an image opens a preview of the image URL at the tapped
            // position.
            if (TextUtils.isEmpty(item.getContent())){
                findViewById(R.id.frame_content).setVisibility(View.GONE);
            } else {
                RichText.from(item.getContent()).imageClick((list, i) -> {
                    Intent intent = new Intent(CostNewsDetailActivity.this, PhotoPreviewActivity.class);
                    intent.putExtra("url",list.get(i));
                    startActivity(intent);
                    overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
                }).bind(CostNewsDetailActivity.this).into(mTxtContent);
                findViewById(R.id.frame_content).setVisibility(View.VISIBLE);
            }

             mTxtNewsTitle.setText(item.getTitle());

             if (!TextUtils.isEmpty(item.getDigest())) {
                mTxtDigest.setText(item.getDigest());
                mDigest.setVisibility(View.VISIBLE);
             } else {
                mDigest.setVisibility(View.GONE);
             }

             // The column name fills both the header and the compact top bar.
             mTxtColumnName.setText(item.name);
             mTxtTopTitle.setText(item.name);

             // Avatar shape is chosen by type: circle for types 0 and 2, 5 dp rounded corners for
             // type 1; for any other type no branch runs and the transformation stays null.
             Transformation transformation = null;
            // Type 0 shows the follow button with no paywall, and the time line is prefixed with
            // news_from.
            if (item.type == 0) {
                ///circle
                mTxtMemberTag.setVisibility(View.GONE);
                mTxtOpenMember.setVisibility(View.VISIBLE);
                setFollowState(favFollow.is_follow);
                mContentCover.setVisibility(View.GONE);
                mTxtBuy.setVisibility(View.GONE);
                transformation = new CircleTransform();
                mTxtTime.setText(item.news_from+ " 发表于 " + TimeFormat.getFormatTime(item.getCtime()));
            } else if (item.type == 1) {
                mTxtMemberTag.setVisibility(View.VISIBLE);
                mTxtOpenMember.setVisibility(View.VISIBLE);
                mTxtOpenMember.setCenterString(item.is_subscribe_column ? "续费会员" : "开通会员");
                mTxtOpenTop.setCenterString(!item.is_subscribe_column?"开通会员" : "续费会员");
                mTxtOpenMember.setShapeSelectorNormalColor(0xffccb389)
                        .setShapeSelectorPressedColor(0xffccb389)
                        .useShape();
                mTxtOpenTop.setShapeSelectorNormalColor(0xffccb389)
                        .setShapeSelectorPressedColor(0xffccb389)
                        .useShape();

                transformation = new RoundedTransformation(DensityUtil.dip2px(CostNewsDetailActivity.this,5),0);
                if (item.is_subscribe_article){
                    mContentCover.setVisibility(View.GONE);
                    mTxtBuy.setVisibility(View.GONE);
                }else {
                    mContentCover.setVisibility(View.VISIBLE);
                    mTxtBuy.setVisibility(View.VISIBLE);
                    // The buy label depends on whether the locked content is a video or text.
                    mTxtBuy.setText(item.is_vod ? "付费观看完整视频" : "付费解锁全文");
                }
                mTxtTime.setText("发表于 " + TimeFormat.getFormatTime(item.getCtime()));
            } else if (item.type == 2) {
                mTxtMemberTag.setVisibility(View.GONE);
                mTxtOpenMember.setVisibility(View.VISIBLE);
                setFollowState(favFollow.is_follow);
                transformation = new CircleTransform();
                if (item.is_subscribe_article){
                    mContentCover.setVisibility(View.GONE);
                    mTxtBuy.setVisibility(View.GONE);
                }else {
                    mContentCover.setVisibility(View.VISIBLE);
                    mTxtBuy.setVisibility(View.VISIBLE);
                    mTxtBuy.setText(item.is_vod ? "付费观看完整视频" : "付费解锁全文");
                }
                mTxtTime.setText(item.news_from+ " 发表于 " + TimeFormat.getFormatTime(item.getCtime()));
            }

            // Articles not sold on their own get the subscription label even if the buy button is
            // hidden; the chapter and not-on-sale steps below can overwrite it again.
            if (!item.is_sell_alone){
                mTxtBuy.setText("订阅可见");
            }

            // For video articles the player stays hidden behind a cover image until it is tapped.
            // With a player URL, the tap starts playback and sets hasVideo, which enables the
            // home-key floating window; without one, the tap acts as a click on the buy button.
            if (item.is_vod){
                mVideo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.vod_player_url)){
                    superVodPlayerView.setVisibility(View.GONE);
                    mVideoCover.setVisibility(View.VISIBLE);
                    mVideoCover.setOnClickListener(v -> {
                        hasVideo = true;
                        superVodPlayerView.setVisibility(View.VISIBLE);
                        mVideoCover.setVisibility(View.GONE);
                        SuperPlayerModel model = new SuperPlayerModel();
                        model.url = item.vod_player_url;
                        superVodPlayerView.playWithModel(model);
                    });
                    Picasso.with(CostNewsDetailActivity.this)
                            .load(PicassoHelper.parseUrl(item.vod_cover_image))
                            .fit().centerCrop()
                            .tag(CostNewsDetailActivity.this)
                            .into(mImgVideoCover);
                }else {
                    superVodPlayerView.setVisibility(View.GONE);
                    mVideoCover.setVisibility(View.VISIBLE);
                    mVideoCover.setOnClickListener(v -> mTxtBuy.performClick());
                    Picasso.with(CostNewsDetailActivity.this)
                            .load(PicassoHelper.parseUrl(item.vod_cover_image))
                            .fit().centerCrop()
                            .tag(CostNewsDetailActivity.this)
                            .into(mImgVideoCover);
                }
            }else {
                mVideo.setVisibility(View.GONE);
            }

            // For chapters, the course name replaces the time line and the paywall is decided
            // again: the cover and buy button show only when the article is unsubscribed and the
            // course charges, overriding whatever the type branch chose.
            if (isChapter) {
                mTxtTime.setText("来自系列课: " + item.course_name);
                if (!item.is_subscribe_article && item.is_course_charge){
                    mContentCover.setVisibility(View.VISIBLE);
                    mTxtBuy.setVisibility(View.VISIBLE);
                    mTxtBuy.setText(item.is_vod ? "付费观看完整视频" : "付费解锁全文");
                    if (!item.is_sell_alone){
                        mTxtBuy.setText("订阅系列可见");
                    }

                }else {
                    mContentCover.setVisibility(View.GONE);
                    mTxtBuy.setVisibility(View.GONE);
                }
            }

            // On a successful avatar load the same drawable is copied into the compact top bar, so
            // both show one image without a second download.
            Picasso.with(CostNewsDetailActivity.this).load(PicassoHelper.parseUrl(item.avatar)).fit().centerCrop().transform(transformation).noFade().tag(CostNewsDetailActivity.this).into(mImgHead,new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    mImgTop.setImageDrawable(mImgHead.getDrawable());
                }

                @Override
                public void onError() {

                }
            });

            //进入直播间
            mImgHead.setOnClickListener(v -> {

                // For this one category, opening the live room requires login first.
                if ("5337".equals(item.category) && !LiveApplication.getInstance().isLogin()){
                    showLoginDialog();
                    return;
                }

                // The live-room page for the column is wrapped in a gateway URL carrying the
                // session and the page URL, then opened in the in-app web activity.
                String liveRoomUrl = new UrlBuilder()
                        .url("https://h5.app.example/Column/waplive/LiveRoom")
                        .addParams("CMSColumn", item.category)
                        .build();
                String url = new UrlBuilder()
                        .url("https://gateway.app.example/Account/GetAuthorView")
                        .addSession()
                        .addPageUrl(liveRoomUrl)
                        .build();

                Intent intent = new Intent(CostNewsDetailActivity.this, SSWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            });

            // Shared by the header and top-bar buttons: type 1 opens the membership page, any
            // other type toggles follow, and without login the login dialog is shown instead.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LiveApplication.getInstance().isLogin()){
                        if (item.type == 1){//会员
                            Intent intent = new Intent(CostNewsDetailActivity.this,GoldVipActivity.class);
                            startActivity(intent);
                        }else {
                            follow();
                        }
                    }else {
                        showLoginDialog();
                    }
                }
            };

            mTxtOpenTop.setOnClickListener(onClickListener);
            mTxtOpenMember.setOnClickListener(onClickListener);

            // A visible buy button on an article that is not on sale becomes a contact-support
            // button and hides the digest and video; a hidden buy button is left alone.
            if (mTxtBuy.getVisibility() == View.VISIBLE && !item.is_sell){
                mTxtBuy.setText("联系客服");
                mDigest.setVisibility(View.GONE);
                mVideo.setVisibility(View.GONE);
            }

            // Click routing in order: login check, then not-on-sale goes to support, chapters
            // fetch course info, articles sold alone open the pay page for the article id, and
            // otherwise type 1 opens membership and type 2 opens the pay page for the column; type
            // 0 reaches no action.
            mTxtBuy.setOnClickListener(v -> {
                if (LiveApplication.getInstance().isLogin()){
                    if (!item.is_sell){
                        Intent intent = new Intent(CostNewsDetailActivity.this, CustomerServiceActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (isChapter){
                        getInfo();
                        return;
                    }
                    if (item.is_sell_alone){
                        String pay_box_url = new UrlBuilder()
                                .url("https://pay.app.example/Pay/box")
                                .addParams("id", item.getNews_id())
                                .build();
                        String url = new UrlBuilder()
                                .url("https://gateway.app.example/Account/GetAuthorView")
                                .addSession()
                                .addPageUrl(pay_box_url)
                                .build();

                        Intent intent = new Intent(CostNewsDetailActivity.this, SSWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else {
                        if (item.type==1){//会员
                            Intent intent = new Intent(CostNewsDetailActivity.this,GoldVipActivity.class);
                            startActivity(intent);
                        }else if (item.type==2){
                            String pay_box_url = new UrlBuilder()
                                    .url("https://pay.app.example/Pay/box")
                                    .addParams("columnid", item.category)
                                    .build();
                            String url = new UrlBuilder()
                                    .url("https://gateway.app.example/Account/GetAuthorView")
                                    .addSession()
                                    .addPageUrl(pay_box_url)
                                    .build();

                            Intent intent = new Intent(CostNewsDetailActivity.this, SSWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }

                    }
                }else {
                    // This prompt starts login with request code 1001, so onActivityResult reloads
                    // the detail once login returns.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CostNewsDetailActivity.this, R.style.SupportNormalDialog);
                    builder.setTitle(R.string.hint);
                    builder.setMessage(R.string.login_hint);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.login, (dialog, which) -> {
                        Intent intent = new Intent(CostNewsDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 1001);
                    });
                    builder.show();
                }
            });

            // Keywords are split on commas, so "a,b" gives two tags; the adapter is set only while
            // none exists, so a reload after login keeps the tags from the first load.
            if (!TextUtils.isEmpty(item.keywords)){
                //流式布局
                if (mTagContainer.getAdapter()==null) {
                    mTagContainer.setAdapter(new TagAdapter<String>(Arrays.asList(item.keywords.split(","))) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = new TextView(CostNewsDetailActivity.this);
                            tv.setText(s);
                            tv.setTextColor(0xFFFC4431);
                            tv.setTextSize(12);
                            tv.setBackgroundColor(0xFFFDF4F3);
                            int padding = DensityUtil.dip2px(CostNewsDetailActivity.this,3);
                            tv.setPadding(padding, padding, padding, padding);
                            return tv;
                        }
                    });

                    // Tapping a tag opens the category screen with the tag's text as its name.
                    mTagContainer.setOnTagClickListener((view, position, parent) -> {
                        Intent intent = new Intent(CostNewsDetailActivity.this,ColumnCategoryActivity.class);
                        intent.putExtra("name",((TagFlowLayout)parent).getAdapter().getItem(position).toString());
                        startActivity(intent);
                        return true;
                    });
                }
            }
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            // A failed load also ends the loading animation; only a non-empty server message is
            // shown as a toast.
            animationDrawable.stop();
            mImgLoading.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showText(CostNewsDetailActivity.this, message);
            }
        }

        @Override
        public void onEnd() {
        }
    };

    private SStarRequestListener<JPKe> infoListener = new SStarRequestListener<JPKe>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<JPKe> data) {
            // Reached only from the buy button in chapter mode. An article sold alone opens an
            // order for the article (product type "5") with the course info serialized to JSON;
            // otherwise the order is for the course product (type "4") returned here.
            JPKe jpKe = data.getData();
            if (item.is_sell_alone){
                Intent intent = new Intent(CostNewsDetailActivity.this, OrderConfirmActivity.class);
                intent.putExtra("product_type", "5");
                intent.putExtra("product_name", item.getTitle());
                intent.putExtra("product_price", item.sell_alone_price);
                intent.putExtra("product_id", newsId);
                intent.putExtra("category", item.category);
                intent.putExtra("course_id",course_id);
                intent.putExtra("jpke",new Gson().toJson(jpKe));
                startActivity(intent);
            }else {
                Intent intent = new Intent(CostNewsDetailActivity.this, OrderConfirmActivity.class);
                intent.putExtra("product_type", "4");
                intent.putExtra("product_name", jpKe.sub_product_name);
                intent.putExtra("product_price", jpKe.price);
                intent.putExtra("product_id", jpKe.sub_product_id);
                startActivity(intent);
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
     * Progress dialog shared by the add and delete follow listeners; each stores the dialog it
     * opens on start and cancels it on success or failure.
     */
    private AlertDialog progress;

    /**
     * Handles the add-follow request for this column.
     */
    private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(CostNewsDetailActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> data) {
            if (progress != null) {
                progress.cancel();
            }
            // The local flag changes only after the server confirms; a failure just closes the
            // dialog and leaves the button as it was.
            favFollow.is_follow  = true;
            setFollowState(favFollow.is_follow);
            ToastUtils.showText(CostNewsDetailActivity.this, "关注成功");
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Handles the delete-follow request for this column.
     */
    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(CostNewsDetailActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> data) {
            if (progress != null) {
                progress.cancel();
            }
            // Mirrors the add listener: the flag is cleared and the buttons restyled only on
            // success.
            favFollow.is_follow = false;
            setFollowState(favFollow.is_follow);
            ToastUtils.showText(CostNewsDetailActivity.this, "取消关注");
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Result of the follow check sent on each logged-in resume.
     */
    private SStarRequestListener<FavFollow> checkFollowListener = new SStarRequestListener<FavFollow>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<FavFollow> data) {
            // The server's answer overwrites the local flag and restyles the buttons; a failure
            // keeps the previous value.
            favFollow.is_follow = data.getData().is_follow;
            setFollowState(favFollow.is_follow);
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    private void checkFollow() {
        // The follow state is checked per column, keyed by category.
        new SStarRequestBuilder<FavFollow>()
                .url(UrlHelper.getNewApiUrl("user/follow/column/check"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<FavFollow>>() {}.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(checkFollowListener)
                .build()
                .execute();
    }

    private void setFollowState(boolean state) {
        // Styling is skipped while the article is unknown, because checkFollow can answer before
        // the detail; newsListener calls this again with the stored flag once loaded.
        if (item == null){
            return;
        }

        // Type 1 keeps the membership labels set by newsListener.
        if (item.type == 1) return;

        // Both buttons get the same text and colors for a given state; the top-bar expressions are
        // written with inverted conditions but give the same results as the lines above.
        mTxtOpenMember.setCenterString(state ? "已关注" : "关  注")
                .setShapeSelectorNormalColor(state ? 0xfff8f8f8:0xffe5645f)
                .setShapeSelectorPressedColor(state ? 0xfff8f8f8:0xffe5645f)
                .setCenterTextColor(state ? 0xff333333:0xffffffff)
                .useShape();

        mTxtOpenTop.setCenterString(!state?"关  注":"已关注")
                .setShapeSelectorNormalColor(state ? 0xfff8f8f8:0xffe5645f)
                .setShapeSelectorPressedColor(!state?0xffe5645f:0xfff8f8f8)
                .setCenterTextColor(!state ? 0xffffffff :0xff333333)
                .useShape();
    }

    private void addFollow() {
        // POST request whose result is handled by addListener.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("user/follow/column/add"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {}.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(addListener)
                .build()
                .execute();
    }

    private void delFollow() {
        // POST request whose result is handled by deleteListener.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("user/follow/column/del"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {}.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(deleteListener)
                .build()
                .execute();
    }

    private void follow() {
        // The local flag chooses the request: a followed column is unfollowed and vice versa;
        // without login only the login dialog appears.
        if (LiveApplication.getInstance().isLogin()){
            if (favFollow.is_follow) {
                delFollow();
            } else {
                addFollow();
            }
        }else {
            showLoginDialog();
        }
    }

    private SStarRequestListener<List<CarouselAdvV2>> bannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {

        }
        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> data) {

            // Views are looked up on each response; only the first ad of a non-empty list is
            // shown, and a null or empty list leaves the area unchanged.
            View layoutAdv = findViewById(R.id.linear_adv);
            ImageView imgAdv = (ImageView)findViewById(R.id.img_adv);
            ImageView imgClose = (ImageView)findViewById(R.id.img_close);

            List<CarouselAdvV2> list  = data.getData();
            if (list != null && list.size() > 0) {
                CarouselAdvV2 carouselAdv = list.get(0);
                layoutAdv.setVisibility(View.VISIBLE);
                Picasso.with(CostNewsDetailActivity.this)
                        .load(PicassoHelper.parseUrl(carouselAdv.img))
                        .tag(CostNewsDetailActivity.this)
                        .into(imgAdv);
                imgAdv.setOnClickListener(v -> {
                    AdvNavigator.navigateV2(CostNewsDetailActivity.this, carouselAdv);
                });

                // Closing hides the banner area for the rest of this screen's life.
                imgClose.setOnClickListener(v -> {
                    layoutAdv.setVisibility(View.GONE);
                });
            }

        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    private void getBannerAdv() {
        // Column banner request keyed by the article's category and sent without session
        // parameters.
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/column/banner"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {}.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .setListener(bannerListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> bannerListenerTop = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {

        }
        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> data) {

            // Same handling as the column banner, applied to the top banner views.
            View layoutAdv = findViewById(R.id.linear_adv_top);
            ImageView imgAdv = (ImageView)findViewById(R.id.img_adv_top);
            ImageView imgClose = (ImageView)findViewById(R.id.img_close_top);

            List<CarouselAdvV2> list  = data.getData();
            if (list != null && list.size() > 0) {
                CarouselAdvV2 carouselAdv = list.get(0);
                layoutAdv.setVisibility(View.VISIBLE);
                Picasso.with(CostNewsDetailActivity.this)
                        .load(PicassoHelper.parseUrl(carouselAdv.img))
                        .tag(CostNewsDetailActivity.this)
                        .into(imgAdv);
                imgAdv.setOnClickListener(v -> {
                    AdvNavigator.navigateV2(CostNewsDetailActivity.this, carouselAdv);
                });

                imgClose.setOnClickListener(v -> {
                    layoutAdv.setVisibility(View.GONE);
                });
            }

        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    private void getBannerAdvTop() {
        // The top banner uses a fixed category value instead of the article's category.
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/banner"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {}.getType())
                .addParams("category", "228")
                .addParamsIP()
                .addParamsSource()
                .setListener(bannerListenerTop)
                .build()
                .execute();
    }

    /**
     * Set once video playback starts from its cover; the home-key receiver only attempts the
     * floating window after that.
     */
    private boolean hasVideo = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A login result with any result code reloads the detail so purchase and subscription
        // flags reflect the logged-in user.
        if (requestCode == 1001) getNewsDetail();
        // A share screen that returns data closes the more menu.
        if (requestCode == 102 && data != null) {
            moreDialog.cancel();
        }
    }

    /**
     * 当按下Home键的时候，希望不是直接退到后台，而是进入悬浮小窗
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        /**
         * Extra key and reason values of the close-system-dialogs broadcast compared below.
         */
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        /**
         * Ignores broadcasts without an action or without a reason; only the home-key reason has
         * an effect.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                //按下Home键
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // Acts only while this screen is resumed and video has been started from
                        // its cover; showFloatWindow further requires the playing state.
                        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            // 我的应用程序是当前的前景
                            if (hasVideo) {
                                showFloatWindow();
                            }
                        }
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                    }
                }
            }
        }
    }
}
