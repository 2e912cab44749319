/*
 * Shows one blog article. onCreate reads the room number and blog id from a VIEW intent's URI
 * query or from intent extras, sets up the WebView and asks ArticleDetailModelImpl for the
 * article. onGetArticleDetailSuccess then fills the header views and loads the HTML body into the
 * WebView. Page script calls resize through the "news" JavaScript interface, so the WebView's
 * height follows its content inside the ScrollView. Text zoom comes from the "zoom" key in the
 * "settings" preferences, is applied on create and on restart, and can be changed live from
 * TextSizeDialog.
 */
package com.fenbenex.live.activity;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Blog;
import com.fenbenex.live.bean.KitBoxListBean;
import com.fenbenex.live.bean.PNotePermission;
import com.fenbenex.live.model.impl.ArticleDetailModelImpl;
import com.fenbenex.live.model.listener.OnGetArticleDetailListener;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.PicassoHelper;
import java.util.List;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.views.TextSizeDialog;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener, OnGetArticleDetailListener {

    private ScrollView mRoot;
    private ImageView mImgHead, mImgGood, mImgShare, mImgReturnHome, mImgReward, mImgZoom;
    private TextView mTxtTitle, mTxtRoomName, mTxtMore, mTxtTime, mTxtGoodCount, mTxtReadCount;
    private Button mBtnEnter;
    private LinearLayout mLinearKitBoxContainer, mLinearSetGood;
    /**
     * Room number used to open MainActivity and RewardActivity; headUrl and name are filled from
     * the loaded Blog and forwarded to RewardActivity, so they stay null until the detail arrives.
     */
    private String castRoomNum, headUrl, name;
    private WebView mWeb;
    /**
     * Blog to load; 0 when neither the URI nor the extras supply one, including when the VIEW
     * intent has no data URI.
     */
    private int blogId;
    private String blogTitle;
    private AlertDialog progress;
    private FrameLayout mFrameEmpty;
    private ArticleDetailModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView runs bindViews and the toolbar setup, so mWeb and the other
        // view fields are non-null from here on.
        setContentView(R.layout.activity_article_detail);
        // Replaces the null title that bindToolbar set with a blank one.
        getSupportActionBar().setTitle(" ");
        Intent intent = getIntent();
        // Deep-link entry: a URI query of castroomnum=12&blogid=34 gives castRoomNum "12" and
        // blogId 34.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                castRoomNum = uri.getQueryParameter("castroomnum");
                String blogIdStr = uri.getQueryParameter("blogid");
                try {
                    blogId = Integer.parseInt(blogIdStr);
                } catch (NumberFormatException e) {
                    // blogId stays 0 when the parameter is absent or not a number.
                    blogId = 0;
                }
            }
        } else {
            castRoomNum = getIntent().getStringExtra("cast_room_num");
            blogId = getIntent().getIntExtra("blog_id", 0);
        }
        // Exposes this activity to page script under the name "news", so the page can call resize;
        // only methods annotated with @JavascriptInterface are reachable from script.
        mWeb.addJavascriptInterface(this, "news");
        WebSettings webSettings = mWeb.getSettings();
        webSettings.setAllowFileAccess(false);
        // Drops the bridge objects that some platform WebViews register by default.
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        SharedPreferences settings = getSharedPreferences("settings",MODE_PRIVATE);
        // Stored zoom percentage, with TextSizeDialog.MEDIUM as the default; onRestart repeats
        // this read so a change made on another screen shows after returning.
        int zoom = settings.getInt("zoom",TextSizeDialog.MEDIUM);
        webSettings.setTextZoom(zoom);
        model = new ArticleDetailModelImpl(this, mTag);
        // The result arrives through onGetArticleDetailSuccess or onError; mTag is the object
        // BaseActivity.onDestroy passes to RequestUtils.cancelAll.
        model.getArticleDetail(blogId);
        // Only guests who lack phone-state permission are asked for it; the result for request
        // code 160 is then ignored in onRequestPermissionsResult.
        if (!LiveApplication.getInstance().isLogin() && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},160);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences settings = getSharedPreferences("settings",MODE_PRIVATE);
        int zoom = settings.getInt("zoom",TextSizeDialog.MEDIUM);
        mWeb.getSettings().setTextZoom(zoom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels head-image loads tagged with this activity in onGetArticleDetailSuccess, so a
        // pending load does not target a destroyed view.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for request 160 stop here; any other request code goes to the superclass.
        if(requestCode != 160)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void bindViews() {
        mTxtTitle = (TextView) findViewById(R.id.text_title);
        mTxtRoomName = (TextView) findViewById(R.id.text_room_name);
        mTxtTime = (TextView) findViewById(R.id.text_time);
        mTxtGoodCount = (TextView) findViewById(R.id.text_good_count);
        mTxtReadCount = (TextView) findViewById(R.id.text_read_count);
        mTxtMore = (TextView) findViewById(R.id.text_more);
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mImgGood = (ImageView) findViewById(R.id.img_good);
        mBtnEnter = (Button) findViewById(R.id.button_enter);
        mWeb = (WebView) findViewById(R.id.web);
        mLinearKitBoxContainer = (LinearLayout) findViewById(R.id.linear_kit_box_container);
        mLinearSetGood = (LinearLayout) findViewById(R.id.linear_set_good);
        mFrameEmpty = (FrameLayout) findViewById(R.id.frame_empty);
        mRoot = (ScrollView) findViewById(R.id.root);
        mImgReturnHome = (ImageView) findViewById(R.id.img_return_home);
        mImgZoom = (ImageView) findViewById(R.id.img_zoom);
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgReward = (ImageView) findViewById(R.id.img_reward);
        mBtnEnter.setOnClickListener(this);
        mImgZoom.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mImgReward.setOnClickListener(this);
        mLinearSetGood.setOnClickListener(this);
        mTxtMore.setOnClickListener(this);
        mImgShare.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.button_enter:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("cast_room_num", castRoomNum);
                startActivity(intent);
                break;
            case R.id.img_zoom:
                TextSizeDialog dialog = new TextSizeDialog(this) {
                    @Override
                    public void onTextZoomChanged(int textZoom) {
                        // Applies the new zoom at once, then asks the page script to report its
                        // reflowed height through news.resize, because a text-size change alters
                        // the content height.
                        mWeb.getSettings().setTextZoom(textZoom);
                        mWeb.loadUrl("javascript:news.resize((document.documentElement.offsetHeight) * window.devicePixelRatio)");
                    }
                };
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                // Shows the dialog at the bottom, stretched to the full screen width.
                params.width = DensityUtil.getWidthInPx(this);
                window.setAttributes(params);
                break;
            case R.id.img_reward:
                // Guests get the login dialog instead of the reward screen.
                if(LiveApplication.getInstance().isLogin()){
                    intent = new Intent(this, RewardActivity.class);
                    intent.putExtra("cast_room_num", castRoomNum);
                    intent.putExtra("head_url",headUrl);
                    intent.putExtra("name",name);
                    startActivity(intent);
                }else {
                    showLoginDialog();
                }
                break;

            case R.id.text_more:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("cast_room_num", castRoomNum);
                // Opens MainActivity on page index 4 for this room.
                intent.putExtra("page_current", 4);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onGetArticleDetailSuccess(Blog body) {
        blogTitle = body.getBlog_title();
        headUrl = body.getHead_img();
        name = body.getNick_name();
        mTxtTitle.setText(blogTitle);
        mTxtRoomName.setText(body.getCast_room_name());
        mTxtTime.setText(body.getBlog_ct());
        mTxtGoodCount.setText(String.valueOf(body.getBlog_good()));
        // For example, blog_pv 1200 is shown as "阅读1200".
        mTxtReadCount.setText("阅读" + body.getBlog_pv());
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).fit().centerCrop().transform(new CircleTransform()).tag(this).into(mImgHead);
        // Loads the HTML as data with no base URL, as UTF-8; file access was turned off in
        // onCreate.
        mWeb.loadDataWithBaseURL(null, body.getBlog_content(), "text/html", "utf-8", null);
    }

    @Override
    public void onGetListSuccess(List<KitBoxListBean> kitBoxList) {
    }

    @Override
    public void onError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onSetGoodSuccess(String result) {
    }

    @Override
    public void onSetGoodStart() {
    }

    @Override
    public void onSetGoodError(Integer code, String msg, VolleyError error) {
    }

    @Override
    public void onCheckSuccess(PNotePermission ret, Long roomId) {
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onCheckError(Integer code, String msg, VolleyError error) {
    }

    @JavascriptInterface
    public void resize(final float height) {
        // Script calls this on a WebView thread, so the layout change is posted to the UI thread.
        // The height arrives as CSS offsetHeight times devicePixelRatio, for example 800 × 2.5 =
        // 2000 px, is truncated to an int, and the width is the full screen width.
        ArticleDetailActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                mWeb.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        (int)(height)));
            }
        });
    }
}
