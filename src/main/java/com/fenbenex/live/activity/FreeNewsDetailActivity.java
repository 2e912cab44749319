/*
 * Shows one free news article: it takes the article id from intent extras or from a JSON-encoded
 * deep-link query, fetches the article from either the privacy or the free detail endpoint, and
 * renders it as rich text into a header view placed above a comment ListView. When the article
 * arrives, newsListener starts up to three banner requests, and each one fills its own advert
 * slot. A separate related-news request, skipped in content-only mode, fills a list of rows inside
 * the header. The fetched article is kept in item, which the share, share-picture and report
 * actions of the bottom MoreDialog read, and which they ignore while it is still null. Picasso
 * loads are tagged with the activity so that onDestroy can cancel them along with the RichText
 * state bound to it.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.NewsCommentAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.FavFollow;
import com.fenbenex.live.bean.H5SharePicture;
import com.fenbenex.live.bean.LinkBean;
import com.fenbenex.live.bean.NewsBean;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AdvNavigator;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.StatusBarCompat;
import com.fenbenex.live.utils.TimeFormat;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;
import com.fenbenex.live.views.MoreDialog;
import com.fenbenex.live.views.TextSizeDialog;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.List;

public class FreeNewsDetailActivity extends BaseActivity {

    /**
     * Article id sent as news_id by the detail and related requests; a deep link can replace the
     * value from the intent extra.
     */
    private String newsId;

    private NewsCommentAdapter mAdapter;

    private TextView mTxtContent;
    private TextView mTxtNewsTitle;
    private TextView mTxtDigest;
    private TextView mTxtTime;

    private ListView mList;
    private LoadMoreLayout mRefresh;

    private View header;

    private Object mLoadTag = new Object();

    FavFollow favFollow = new FavFollow();

    private AlertDialog progress;
    private View mDigest;
    private LinearLayout mLinearRelated;
    /**
     * When true, the screen shows only the article body: no related list, no more button, and no
     * title, time or digest in the header.
     */
    private boolean isOnlyShowContent;
    /**
     * When true, the article title is also copied into mTxtTitle once the detail loads.
     */
    private boolean isShowTitle;
    /**
     * Chooses which detail endpoint onCreate calls; nothing else reads it.
     */
    private boolean isUsePrivacyApi;
    private ImageView mImgMore;
    AnimationDrawable animationDrawable;
    ImageView mImgLoading;
    private MoreDialog moreDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_news_detail);
        newsId = getIntent().getStringExtra("news_id");
        isOnlyShowContent = getIntent().getBooleanExtra("is_only_show_content", false);
        isShowTitle = getIntent().getBooleanExtra("is_show_title", false);
        isUsePrivacyApi = getIntent().getBooleanExtra("is_use_privacy_api", false);
        // A deep link carries its parameters as a JSON object in the query string, not as
        // key/value pairs, so the whole query is handed to Gson.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String uriString =  uri.toString();
            String queryParam =uri.getQuery();
            LinkBean linkBean = null;
            try {
                // If the query is not valid JSON, linkBean stays null and the news_id extra, if
                // any, is kept.
                linkBean = new Gson().fromJson(queryParam, LinkBean.class);
            } catch (JsonParseException e) {
                linkBean = null;
            }
            if (linkBean != null) {
                newsId = linkBean.getNews_id();
            }
            String category = uri.getQueryParameter("newsId");
        }

        // This runs after the deep link is parsed, so getRelatedList sends the resolved newsId
        // rather than only the extra's value.
        if (!isOnlyShowContent) {
            getRelatedList();
        } else {
            // Content-only mode hides the more button and the header's text label, so the
            // MoreDialog actions cannot be reached.
            mImgMore.setVisibility(View.GONE);
            header.findViewById(com.fenbenex.live.R.id.text).setVisibility(View.GONE);
        }
        mAdapter = new NewsCommentAdapter();
        // The header must be added before setAdapter, because it holds the article body, the
        // related rows and the title fields, and scrolls with the comment list.
        mList.addHeaderView(header);
        mList.setAdapter(mAdapter);

        // The dialog is built once and reused by showMore; each action reads item and returns
        // early, or does nothing, while the article has not loaded.
        moreDialog = new MoreDialog(this) {
            @Override
            public void onFollow() {

            }

            @Override
            public void onFont() {
                // Zoom changes from the size dialog are applied to the article body right away;
                // onResume reapplies the zoom stored in preferences.
                final TextSizeDialog textSizeDialog=new TextSizeDialog(FreeNewsDetailActivity.this) {
                    @Override
                    public void onTextZoomChanged(int zoom) {
                        mTxtContent.setTextSize(TextSizeDialog.zoomToTextSize(zoom));
                    }
                };
                textSizeDialog.show();
                // The window is adjusted only after show(), and is pinned to the bottom at full
                // screen width, the same way showMore lays out the MoreDialog.
                Window dialogWindow = textSizeDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                lp.width = DensityUtil.getWidthInPx(FreeNewsDetailActivity.this);
                dialogWindow.setAttributes(lp);
                // Closes the MoreDialog so that only the size dialog stays on screen.
                cancel();
            }

            @Override
            public void onShare() {
              if(item!=null){
                  int length = mTxtContent.getText().toString().length();
                  Intent intent = new Intent(FreeNewsDetailActivity.this, ShareActivity.class);
                  intent.putExtra("title", mTxtNewsTitle.getText().toString());
                  intent.putExtra("url", item.share_url);
                  // The description is at most the first 100 characters of the rendered body: a
                  // 40-character body is sent whole, a 250-character body is cut to characters
                  // 0–99.
                  intent.putExtra("desc", mTxtContent.getText().toString().substring(0, Math.min(100,length)));
                  // Request code 102 is shared with onSharePicture; onActivityResult uses it to
                  // close the MoreDialog once a result with data comes back.
                  startActivityForResult(intent, 102);
                  overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);

              }
            }
            @Override
            public void onSharePicture() {
              if (item == null) {
                  return;
              }
              // Carries the article's share URL, content, time and title, with the QR image
              // enabled, to the share-picture screen.
              H5SharePicture h5SharePicture=new H5SharePicture();
              h5SharePicture.setShareurl(item.share_url);
              h5SharePicture.setContent(item.getContent());
              h5SharePicture.setTime(item.getCtime());
              h5SharePicture.setTitle(item.getTitle());
              h5SharePicture.setShowQrImg(true);
              Intent intent = new Intent(FreeNewsDetailActivity.this, ShareKuaixunActivity.class);
              View decorview = getWindow().getDecorView();
              // Dropping the old drawing cache before enabling it makes getDrawingCache capture
              // the window as it looks now, not an earlier frame.
              decorview.destroyDrawingCache();
              decorview.setDrawingCacheEnabled(true);
              Bitmap bitmap = decorview.getDrawingCache();
              int statusBarHeight = StatusBarCompat.getStatusBarHeight(FreeNewsDetailActivity.this);
              // Crops off the status bar strip from the top. For example, a 1080×2340 capture with
              // a 72 px status bar gives a 1080×2268 bitmap starting at y = 72.
              Bitmap cropped = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(),
                  (bitmap.getHeight() - statusBarHeight));
              // save runs before the share screen starts, so the cropped screenshot is handed on
              // before that activity opens.
              save(cropped);
              intent.putExtra("H5SharePicture", h5SharePicture);
              startActivityForResult(intent, 102);
            }

            @Override
            public void report() {
                // With no article loaded there is nothing to report, so the complaint screen is
                // not opened.
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(FreeNewsDetailActivity.this, ComplaintActivity.class);
                intent.putExtra("name", item.getTitle());
                intent.putExtra("time", item.getCtime());
                intent.putExtra("news_id", item.getNews_id());
                startActivity(intent);
            }

        };

        // Both endpoints are called with the same parameters and listener and differ only in path.
        if(isUsePrivacyApi){
            getNewsDetail(UrlHelper.getNewApiUrl("v2/privacy/detail"));
        }else {
            getNewsDetail(UrlHelper.getNewApiUrl("news/free/detail"));
        }

    }

    /**
     * The article returned by the detail request; it stays null until newsListener.onSuccess runs,
     * and the MoreDialog actions check for that.
     */
    NewsBean item;

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the zoom from the "settings" preferences, defaulting to MEDIUM, and applies it
        // every time the screen returns to the foreground.
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        int zoom = prefs.getInt("zoom", TextSizeDialog.MEDIUM);
        mTxtContent.setTextSize(TextSizeDialog.zoomToTextSize(zoom));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RichText work bound to this activity by bind() in newsListener.
        RichText.clear(this);
        // Cancels every image load tagged with this activity: the three banner slots and the
        // related-news thumbnails.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mImgLoading = findViewById(R.id.img_loading);
        // The loading image's drawable must be an AnimationDrawable; it keeps running until the
        // detail request succeeds or fails.
        animationDrawable = (AnimationDrawable) mImgLoading.getDrawable();
        animationDrawable.start();

        // Inflated with no parent because onCreate adds it to the ListView as a header.
        header = LayoutInflater.from(this).inflate(R.layout.header_free_news_detail, null);

        mTxtContent = (TextView) header.findViewById(R.id.text_content);
        mTxtTime = (TextView) header.findViewById(R.id.text_time);
        mTxtNewsTitle = (TextView) header.findViewById(R.id.text_news_title);
        mTxtDigest = (TextView) header.findViewById(R.id.text_digest);
        mDigest = header.findViewById(R.id.frame_digest);

        mLinearRelated = (LinearLayout) header.findViewById(R.id.linear_related);

        // The title uses a serif font loaded from assets, and only the title view gets it.
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/SourceHanSerifCN-Bold.otf");
        mTxtNewsTitle.setTypeface(typeFace);

        mList = (ListView) findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        // The list container stays disabled and hidden until the detail request succeeds; in the
        // meantime only the loading animation shows.
        mRefresh.setEnabled(false);
        mRefresh.setVisibility(View.GONE);
        mImgMore = (ImageView) findViewById(R.id.img_more);
        mImgMore.setOnClickListener(v -> showMore());

    }

    /**
     * Fetches the article for newsId from the given endpoint, parses it as BaseBean<NewsBean> and
     * hands it to newsListener.
     */
    private void getNewsDetail(String url) {
        new SStarRequestBuilder<NewsBean>()
                .url(url)
                .tag(mTag)
                .type(new TypeToken<BaseBean<NewsBean>>(){}.getType())
                .addParams("news_id", newsId)
                .addParamsIP()
                .addParamsSource()
                .setListener(newsListener)
                .build()
                .execute();
    }

    /**
     * Loads the column banner for the article's category into the linear_adv slot through
     * bannerListener.
     */
    private void getBannerAdv(String category) {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/column/banner"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .setListener(bannerListener)
                .build()
                .execute();
    }
    /**
     * Loads a banner for a fixed category chosen by the caller into the linear_adv1 slot; it calls
     * the same endpoint as getBannerAdvTop but with its own listener.
     */
    private void getBannerAdv1(String category) {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/banner"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", category)
                .addParamsIP()
                .addParamsSource()
                .setListener(bannerListener1)
                .build()
                .execute();
    }
    /**
     * Loads a banner for a fixed category chosen by the caller into the linear_adv_top slot.
     */
    private void getBannerAdvTop(String category){
        new SStarRequestBuilder<List<CarouselAdvV2>>()
            .url(UrlHelper.getNewApiUrl("v2/adv/banner"))
            .tag(mTag)
            .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {}.getType())
            .addParams("category", category)
            .addParamsIP()
            .addParamsSource()
            .setListener(bannerListenerTop)
            .build()
            .execute();

    }

    /**
     * Requests articles related to newsId, which listListener turns into header rows.
     */
    private void getRelatedList() {
        new SStarRequestBuilder<List<NewsListBean>>()
                .url(UrlHelper.getNewApiUrl("news/free/related"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<NewsListBean>>>(){}.getType())
                .addParams("news_id", newsId)
                .addParamsIP()
                .addParamsSource()
                .setListener(listListener)
                .build()
                .execute();
    }







    private SStarRequestListener<NewsBean> newsListener = new SStarRequestListener<NewsBean>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<NewsBean> data) {
            // Posting to the view queues the spinner/content switch on the main thread.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.stop();
                    mImgLoading.setVisibility(View.GONE);
                    mRefresh.setVisibility(View.VISIBLE);
                }
            });

            // Saved for the MoreDialog share and report actions, and used below to fill the
            // header.
            item = data.getData();

            // The column banner is requested only outside content-only mode and only when the
            // article has a category; the two fixed-category banners are always requested.
            if (!isOnlyShowContent&&item.category!=null) {
                getBannerAdv(item.category);
            }
            getBannerAdv1("231");
            getBannerAdvTop("229");
            if(isShowTitle){
                mTxtTitle.setText(item.getTitle());
            }

            // Renders the article content into mTxtContent. Tapping an embedded image opens the
            // preview screen with the URL at the tapped position.
            RichText
                    .from(item.getContent())
                    .imageClick(new OnImageClickListener() {
                        @Override
                        public void imageClicked(List<String> imageUrls, int position) {
                            Intent intent = new Intent(FreeNewsDetailActivity.this, PhotoPreviewActivity.class);
                            intent.putExtra("url", imageUrls.get(position));
                            startActivity(intent);
                            overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
                        }
                    })
                    .bind(FreeNewsDetailActivity.this).into(mTxtContent);
            // In content-only mode the header keeps only the body; otherwise the title, source and
            // time, and the digest when it is non-empty, are filled.
            if (isOnlyShowContent) {
                mDigest.setVisibility(View.GONE);
                mTxtNewsTitle.setVisibility(View.GONE);
                mTxtTime.setVisibility(View.GONE);
            } else {
                mTxtNewsTitle.setText(item.getTitle());
                // The time line is the article source, two spaces, a fixed label, and the
                // formatted ctime.
                mTxtTime.setText(item.news_from + "  发表于 " + TimeFormat.getFormatTime(item.getCtime()));
                if (!TextUtils.isEmpty(item.getDigest())) {
                    mTxtDigest.setText(item.getDigest());
                } else {
                    mDigest.setVisibility(View.GONE);
                }
            }

        }

        // On failure the spinner stops but the content container stays hidden, so only a toast,
        // shown when the server sent a message, tells the user what happened.
        @Override
        public void onFailure(Integer code, String error, VolleyError exception) {
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.stop();
                    mImgLoading.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(FreeNewsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onEnd() {

        }
    };

    private SStarRequestListener<List<CarouselAdvV2>> bannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> data) {
            // The slot views are looked up when the response arrives, not in bindViews.
            final View adv = findViewById(R.id.linear_adv);
            ImageView imgAdv = (ImageView) findViewById(R.id.img_adv);
            ImageView imgClose = (ImageView) findViewById(R.id.img_close);
            final List<CarouselAdvV2> advList = data.getData();
            // Only the first advert in the list is shown; an empty or null list leaves the slot
            // hidden.
            if (advList != null && advList.size() > 0) {
                final CarouselAdvV2 item = advList.get(0);
                adv.setVisibility(View.VISIBLE);
                Picasso.with(FreeNewsDetailActivity.this)
                        .load(PicassoHelper.parseUrl(item.img))
                        .tag(FreeNewsDetailActivity.this)
                        .into(imgAdv);
                imgAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       AdvNavigator.navigateV2(FreeNewsDetailActivity.this, item);
                    }
                });
                // Closing hides the slot only until the screen is recreated; nothing is stored.
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adv.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onFailure(Integer code, String error, VolleyError exception) {

        }

        @Override
        public void onEnd() {

        }
    };


    private SStarRequestListener<List<CarouselAdvV2>> bannerListener1 = new SStarRequestListener<List<CarouselAdvV2>>() {

        @Override
        public void onStart() {

        }

        // Same flow as bannerListener, but it fills the linear_adv1, img_adv1 and img_close1
        // views.
        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> data) {
            final View adv = findViewById(R.id.linear_adv1);
            ImageView imgAdv = (ImageView) findViewById(R.id.img_adv1);
            ImageView imgClose = (ImageView) findViewById(R.id.img_close1);
            final List<CarouselAdvV2> advList = data.getData();
            if (advList != null && advList.size() > 0) {
                final CarouselAdvV2 item = advList.get(0);
                adv.setVisibility(View.VISIBLE);
                Picasso.with(FreeNewsDetailActivity.this)
                        .load(PicassoHelper.parseUrl(item.img))
                        .tag(FreeNewsDetailActivity.this)
                        .into(imgAdv);
                imgAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       AdvNavigator.navigateV2(FreeNewsDetailActivity.this, item);
                    }
                });
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adv.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onFailure(Integer code, String error, VolleyError exception) {

        }

        @Override
        public void onEnd() {

        }
    };


    private SStarRequestListener<List<CarouselAdvV2>> bannerListenerTop = new SStarRequestListener<List<CarouselAdvV2>>() {

        @Override
        public void onStart() {

        }

        // Same flow as bannerListener, but it fills the top advert slot.
        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> data) {
            final View adv = findViewById(R.id.linear_adv_top);
            ImageView imgAdv = (ImageView) findViewById(R.id.img_adv_top);
            ImageView imgClose = (ImageView) findViewById(R.id.img_close_top);
            final List<CarouselAdvV2> advList = data.getData();
            if (advList != null && advList.size() > 0) {
                final CarouselAdvV2 item = advList.get(0);
                adv.setVisibility(View.VISIBLE);
                Picasso.with(FreeNewsDetailActivity.this)
                    .load(PicassoHelper.parseUrl(item.img))
                    .tag(FreeNewsDetailActivity.this)
                    .into(imgAdv);
                imgAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       AdvNavigator.navigateV2(FreeNewsDetailActivity.this, item);
                    }
                });
                imgClose.setOnClickListener(v -> adv.setVisibility(View.GONE));
            }
        }

        @Override
        public void onFailure(Integer code, String error, VolleyError exception) {

        }

        @Override
        public void onEnd() {

        }
    };




    private SStarRequestListener<List<NewsListBean>> listListener = new SStarRequestListener<List<NewsListBean>>() {
        @Override
        public void onStart() {

        }

        // Inflates one row per related article into the header's mLinearRelated. A null or empty
        // list leaves the section hidden.
        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> data) {
            List<NewsListBean> list = data.getData();
            if(list!=null&&list.size()>0){
                mLinearRelated.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    final NewsListBean item = list.get(i);
                    // Each row is inflated with no parent and added by addView below, so every row
                    // gets its own views and click listener.
                    View view = LayoutInflater.from(FreeNewsDetailActivity.this).inflate(R.layout.item_related_news, null);
                    TextView textTitle = (TextView) view.findViewById(R.id.text_title);
                    TextView textAuthor = (TextView) view.findViewById(R.id.text_author);
                    TextView textTime = (TextView) view.findViewById(R.id.text_time);
                    TextView textReadCount = (TextView) view.findViewById(R.id.text_read_count);
                    ImageView img = (ImageView) view.findViewById(R.id.img);

                    // The thumbnail is scaled to fit the row's image view and center-cropped; the
                    // activity tag lets onDestroy cancel the load.
                    Picasso.with(FreeNewsDetailActivity.this)
                            .load(PicassoHelper.parseUrl(item.getImage()))
                            .fit().centerCrop()
                            .tag(FreeNewsDetailActivity.this)
                            .into(img);

                    textTitle.setText(item.getTitle());
                    textAuthor.setText(item.getComes_from());
                    // Shows only characters 5–9 of the formatted time, so the formatted string
                    // must be at least 10 characters long or substring throws.
                    textTime.setText(TimeFormat.getFormatTime(item.getCtime()).substring(5, 10));
                    textReadCount.setText(NumberUtils.intToReadCount(item.pv));

                    mLinearRelated.addView(view);

                    if(i!=list.size()-1){
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Type 3 articles open a new copy of this screen; any other type opens
                            // CostNewsDetailActivity, which also receives the category.
                            if(item.getType()==3){
                                Intent intent = new Intent(FreeNewsDetailActivity.this, FreeNewsDetailActivity.class);
                                intent.putExtra("news_id", item.getNews_id());
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(FreeNewsDetailActivity.this, CostNewsDetailActivity.class);
                                intent.putExtra("news_id", item.getNews_id());
                                intent.putExtra("category", item.getCategory());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Integer code, String error, VolleyError exception) {

        }

        @Override
        public void onEnd() {

        }
    };


    /**
     * Shows the shared MoreDialog, then pins its window to the bottom at full screen width.
     */
    private void showMore(){
        moreDialog.show();
        Window dialogWindow = moreDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = DensityUtil.getWidthInPx(FreeNewsDetailActivity.this);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both share flows start with request code 102; when a result carries data, the MoreDialog
        // that started them is closed.
        if(requestCode== 102&&data!=null){
            moreDialog.cancel();
        }
    }

}
