/*
 * Shows the detail of one paid note, loaded either as a kit box or as a personal note depending on
 * the launch intent, and runs a per-second countdown in a TextView. onCreate reads the id and the
 * is_pnote flag, then asks the model for one of the two kinds. The matching success callback fills
 * the text views and hands the start and end time strings to startCountDown. Two runnables share
 * mHandler: runnable2 shows the time until start and, once that reaches zero, posts runnable,
 * which shows the time until end and stops when that is over. Taps on the detail text are mapped
 * to the span under the finger; image spans open in a preview screen and URL spans in an outside
 * app.
 */
package com.fenbenex.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.KitBoxDetail;
import com.fenbenex.live.bean.PNoteDetail;
import com.fenbenex.live.model.impl.KitBoxDetailModelImpl;
import com.fenbenex.live.model.listener.OnGetKitBoxInfoListener;
import com.fenbenex.live.utils.DateUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.DeviceConfig;
import com.fenbenex.live.utils.Validator;

/**
 * 投资笔记详细页
 */
public class KitBoxDetailActivity extends BaseActivity implements View.OnTouchListener, OnGetKitBoxInfoListener {

    private TextView mTxtDetail, mTxtBuy;
    private TextView mTxtCountDown, mTxtName, mTxtPrice, mTxtOriginPrice, mTxtRemainCount;
    private View mTopContent, mActiveAdditional;

    /**
     * Id read from the kit_box_id extra; it is 0 when the extra is absent.
     */
    private Long kitBoxId;
    /**
     * Epoch milliseconds of the start (asDateNum) and end (endTime), set only by startCountDown;
     * both stay null until a load succeeds.
     */
    private Long endTime, asDateNum;
    private Integer actualPrice;
    private String mStrTime = "";
    private KitBoxDetailModelImpl<OnGetKitBoxInfoListener> model = new KitBoxDetailModelImpl<OnGetKitBoxInfoListener>(this, mTag);


    /**
     * Handler created with the activity on the main thread that drives both countdown loops;
     * onDestroy clears all its callbacks so neither loop reposts after the screen is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts down to endTime: redraws once a second and stops rescheduling itself as soon as
     * getCountDown returns null, leaving the last shown value on screen.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String time = getCountDown();
            if (TextUtils.isEmpty(time)) {
                return;
            }
            mTxtCountDown.setText(time);
            mHandler.postDelayed(runnable, 1000);
        }
    };
    /**
     * Counts down to the start time with a prefix; when getCountDown2 returns null it posts
     * runnable in the same tick instead of rescheduling itself.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            String time = getCountDown2();
            if (TextUtils.isEmpty(time)) {
                mHandler.post(runnable);
                return;
            }
            mTxtCountDown.setText("距离活动开始: " + time);
            mHandler.postDelayed(runnable2, 1000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kit_box_detail);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("投资笔记");

        // A missing extra gives id 0, which is still sent to the model.
        kitBoxId = getIntent().getLongExtra("kit_box_id", 0);

        // The same flag picks the risk hint text and which model request, and so which success
        // callback, is used.
        boolean isPersonNote = getIntent().getBooleanExtra("is_pnote", false);
        if (isPersonNote) {
            TextView mTxtRiskHint = (TextView) findViewById(R.id.text_risk_hint);
            mTxtRiskHint.setText("*风险提示: 内容仅代表个人/团队投资建议，不构成买卖依据。");
        }

        mTxtBuy.setEnabled(false);
        if (isPersonNote) {
            // The result arrives in onGetPNoteSuccess here and in onGetKitBoxSuccess in the other
            // branch; failures of either request go to onGetError.
            model.getPNoteInfo(kitBoxId);
        } else {
            model.getKitBoxInfo(kitBoxId);
        }
    }

    @Override
    public void onGetKitBoxSuccess(KitBoxDetail detail) {
        mTxtName.setText(detail.getTitle());
        // Prices and the remaining count are shown as raw String.valueOf output, with no currency
        // or unit formatting.
        mTxtPrice.setText(String.valueOf(detail.getActive_price()));
        mTxtOriginPrice.setText(String.valueOf(detail.getOrigin_price()));
        mTxtRemainCount.setText(String.valueOf(detail.getRemain_count()));
        mTxtDetail.setText(detail.getContent());
        startCountDown(detail.getService_starttime(), detail.getService_endtime());
    }

    @Override
    public void onGetPNoteSuccess(PNoteDetail detail) {
        // Personal notes carry no remaining count, so mTxtRemainCount keeps whatever the layout
        // holds.
        mTxtName.setText(detail.getPnote_name());
        mTxtPrice.setText(String.valueOf(detail.getPnote_price()));
        mTxtOriginPrice.setText(String.valueOf(detail.getPnote_oprice()));
        mTxtDetail.setText(detail.getPnote_content());
        startCountDown(detail.getPnote_astime(), detail.getPnote_aetime());
    }

    /** runnable2 counts down to the start (asDateNum) while it is ahead, runnable to the end (endTime). */
    private void startCountDown(String start, String end) {
        // If either string fails to parse, nothing is posted and the countdown text is left as it
        // was.
        try {
            asDateNum = DateUtils.date2Long(DateUtils.conver2Date(start));
            endTime = DateUtils.date2Long(DateUtils.conver2Date(end));
        } catch (Exception e) {
            return;
        }
        // Picks the first loop by comparing the start with now; for example, a start one hour
        // ahead posts runnable2, while a start already past posts runnable directly, which returns
        // at once if the end has also passed.
        mHandler.post(asDateNum > System.currentTimeMillis() ? runnable2 : runnable);
    }

    @Override
    public void onGetError(Integer code, String msg, VolleyError error) {
        // Error display is fully delegated; the text views and any running countdown are left
        // unchanged.
        ErrorUtils.onError(this, code, msg, error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, which stops
        // both countdown loops.
        mHandler.removeCallbacksAndMessages(null);
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    /**
     * 实例化所有控件
     */
    public void bindViews() {
        // The views found here are read by onCreate and by the callbacks, so this must have run
        // before they use them.
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtPrice = (TextView) findViewById(R.id.text_price);
        mTxtOriginPrice = (TextView) findViewById(R.id.text_origin_price);
        mTxtRemainCount = (TextView) findViewById(R.id.text_remain_count);
        mTxtDetail = (TextView) findViewById(R.id.text_detail);
        // Routes all touches on the detail text to onTouch, which resolves the tapped span.
        mTxtDetail.setOnTouchListener(this);
        mTxtCountDown = (TextView) findViewById(R.id.text_count_down);
        mTxtBuy = (TextView) findViewById(R.id.text_buy);
        mTopContent = findViewById(R.id.top_content);
        mActiveAdditional = findViewById(R.id.linear_active_additional);

        mTxtBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button only hands off to the separate com.fenbenex.xinlandelive app; when
                // it is not installed, the tap does nothing.
                if (isXinLandeInstalled(KitBoxDetailActivity.this)) {
                    //如果已安装，则直接打开应用
                    Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.fenbenex.xinlandelive");
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, and the tap is then ignored.
                    if (intent2 != null) {
                        // NEW_TASK starts the other app in its own task rather than on top of this
                        // activity's task.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                }
            }
        });
    }

    private boolean isXinLandeInstalled(Context context) {
        return DeviceConfig.isAppInstalled(context, "com.fenbenex.xinlandelive");
    }

    private void setColor(int type) {
        StatusBarUtil.setColor(this, type, 0);
        mToolbar.setBackgroundColor(type);
        mTopContent.setBackgroundColor(type);
    }


    /**
     * Returns the time left until endTime as days, hours, minutes and whole seconds, or null once
     * it is zero or past; for example, 90061500 ms gives 1天1小时1分钟1秒, and the trailing 500 ms is
     * dropped.
     */
    public String getCountDown() {
        long time = endTime - System.currentTimeMillis();

        if (time <= 0) {
            return null;
        }

        // The divisors are int products, the largest being 86400000, which fits in an int; since
        // time is a long, each division and remainder is done in long.
        int day = (int) (time / (1000 * 3600 * 24));
        time = time % (1000 * 3600 * 24);
        int hour = (int) (time / (3600 * 1000));
        time = time % (3600 * 1000);
        int minute = (int) (time / (60 * 1000));
        time = time % (60 * 1000);
        int second = (int) (time / (1000));

        return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
    }


    /**
     * Same breakdown as getCountDown but measured to asDateNum; runnable2 treats its null result
     * as the signal to switch to the end countdown.
     */
    public String getCountDown2() {
        long time = asDateNum - System.currentTimeMillis();

        if (time <= 0) {
            return null;
        }

        int day = (int) (time / (1000 * 3600 * 24));
        time = time % (1000 * 3600 * 24);
        int hour = (int) (time / (3600 * 1000));
        time = time % (3600 * 1000);
        int minute = (int) (time / (60 * 1000));
        time = time % (60 * 1000);
        int second = (int) (time / (1000));

        return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event is acted on, but every event is consumed by returning true, so
        // the TextView's own touch handling never sees any of them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String url = getContentTouchUrl(((TextView) v), event.getX(), event.getY());
            if (TextUtils.isEmpty(url)) {
                return true;
            } else {
                // getContentTouchUrl prefixes URL spans with "url " to tell them apart from image
                // sources; the four-character prefix is cut off before opening.
                if (url.startsWith("url ")) {
                    openUrl(url.substring(4, url.length()));
                } else {
                    showImage(url);
                }
            }
        }

        return true;
    }


    /**
     * Maps a touch point to a character offset, then returns the image span's source there, or
     * "url " plus the URL of a URL span, or null when the text is not Spanned, the point misses or
     * no span covers the offset.
     */
    private String getContentTouchUrl(TextView mTxtContent, float x, float y) {
        Layout layout = mTxtContent.getLayout();
        CharSequence text = layout.getText();
        if (!(text instanceof Spanned)) {
            return null;
        }
        Spanned spannableString = (Spanned) text;
        int line = 0;
        int offset = 0;
        boolean isClick = false;

        int lineCount = layout.getLineCount();
        // Picks the first line whose bottom is at or below y; a touch below the last line leaves
        // line equal to lineCount, which the next check clamps to the last line.
        for (line = 0; line < lineCount; line++) {
            if (y <= layout.getLineBottom(line))
                break;
        }
        if (line < 0 || line >= lineCount)
            line = lineCount - 1;

        int start = layout.getLineStart(line);
        int end = layout.getLineEnd(line);
        // Takes the first offset whose horizontal position lies right of x, i.e. the character
        // just after the touch point; when x is past every position on the line, nothing is found
        // and the tap is ignored.
        for (int i = start; i <= end; i++) {
            if (x < layout.getPrimaryHorizontal(i)) {
                offset = i;
                isClick = true;
                break;
            }
        }

        if (!isClick)
            return null;// 没有点击里面

        // Clamps the offset into 0 through the text length before querying spans.
        offset = Math.min(((TextView) mTxtContent).length(), Math.max(0, offset));
        // Image spans are checked first, so an image that also carries a link opens as an image;
        // only the first span of each kind is used.
        ImageSpan[] imageSpans = spannableString.getSpans(offset, offset, ImageSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            ImageSpan imageSpan = imageSpans[0];
            return imageSpan.getSource();
        } else {
            URLSpan[] urlSpans = spannableString.getSpans(offset, offset, URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                URLSpan urlSpan = urlSpans[0];
                return "url " + urlSpan.getURL();
            } else {
                return null;
            }
        }
    }

    public void openUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        // URLs that fail Validator.isUrl are dropped without any message.
        if (Validator.isUrl(url)) {
            onUrlClick(url);
        }
    }


    public void showImage(String info) {
        if (TextUtils.isEmpty(info))
            return;
        onImageClick(info);
    }


    /**
     * 展示图片
     */
    public void onImageClick(String url) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        // The image source string from the span is passed to the preview as the url extra.
        intent.putExtra("url", url);
        startActivity(intent);
        // Called right after startActivity so the photo enter and exit animations apply to that
        // launch.
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }


    /**
     * 点击url，用外部应用打开
     */
    public void onUrlClick(String url) {
        // An implicit ACTION_VIEW intent, so the system chooses which installed app opens the URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }
}
