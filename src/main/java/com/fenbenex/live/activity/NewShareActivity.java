/*
 * Shows a preview card for sharing and sends a rendered image of it to WeChat. onCreate reads the
 * intent's "type" extra to pick one of three layouts (a passed-in bitmap, a news card or a series
 * card), fills it from intent extras and registers the WeChat API. When a share button is tapped,
 * onClick renders the visible layout into a bitmap, compresses it and hands it to WXsharePic.
 * WXsharePic builds an image message with a thumbnail and sends it to a chat or to the timeline.
 * The decoded bitmap is kept in a field so onDestroy can recycle it.
 */
package com.fenbenex.live.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.BitmapUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;

import net.sourceforge.simcpux.Util;

public class NewShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "type" extra; onCreate treats any value other than BIDA or NEWS as SERIES, and
     * a missing extra as BIDA.
     */
    public static final int BIDA=0;
    public static final int NEWS=1;
    public static final int SERIES=2;

    private ScrollView layoutBida;
    private View layoutNews;
    private View layoutSeries;
    private ImageView mImg;
    private View mFrame;
    /**
     * Set once in onCreate and read again in onClick to choose which layout gets rendered for
     * sharing.
     */
    int type;
    private View mWeixinCircle;
    private View mWeixinFriend;
    private View mCancel;
    /**
     * Assigned only in the BIDA case, and held so onDestroy can recycle it.
     */
    private Bitmap bmp;

    private String shareIcon = "https://cdn.example/app/share/wxshare.png";
    private IWXAPI wxAPI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_new_share);

        type=getIntent().getIntExtra("type",BIDA);

        if(type==BIDA){
            layoutBida.setVisibility(View.VISIBLE);
            layoutNews.setVisibility(View.GONE);
            layoutSeries.setVisibility(View.GONE);

            // The BIDA case expects the caller to pass the image as encoded bytes under
            // "bmpArray", which are decoded here into a Bitmap.
            byte[] bytes=getIntent().getByteArrayExtra("bmpArray");

            bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
            mImg.setImageBitmap(bmp);
        }else if(type==NEWS){
            layoutNews.setVisibility(View.VISIBLE);
            layoutBida.setVisibility(View.GONE);
            layoutSeries.setVisibility(View.GONE);
            String name=getIntent().getStringExtra("name");
            String head=getIntent().getStringExtra("head");
            String title=getIntent().getStringExtra("title");
            String time=getIntent().getStringExtra("time");
            String content=getIntent().getStringExtra("content");

            TextView text_name=(TextView)findViewById(R.id.text_name);
            TextView text_content=(TextView)findViewById(R.id.text_content);
            TextView text_title=(TextView)findViewById(R.id.text_title);
            TextView text_time=(TextView)findViewById(R.id.text_time);
            ImageView img_head=(ImageView)findViewById(R.id.img_head);

            text_name.setText(name);
            text_title.setText(title);
            text_time.setText(time);
            // Flattens the content into one run: three special characters and newlines become
            // spaces, then every space is removed and the text is trimmed. For example "ab c\nd"
            // becomes "abcd", shown as eight leading spaces plus "abcd...". The content extra must
            // be present, since replace is called on it.
            text_content.setText("        "+
                    content.replace((char) 65532, ' ').replace((char) 12288,
                            ' ').replace((char) 160, ' ').replace("\n", " ").replace(" ",
                            "").trim()+"...");

            // Without a head URL the avatar view is hidden instead of loaded; otherwise the image
            // is cropped to a circle.
            if(TextUtils.isEmpty(head)){
                img_head.setVisibility(View.GONE);
            }else {
                Picasso.with(this).load(PicassoHelper.parseUrl(head)).fit().centerCrop()
                        .transform(new CircleTransform()).tag(this).into(img_head);
            }
        }else {
            layoutNews.setVisibility(View.GONE);
            layoutBida.setVisibility(View.GONE);
            layoutSeries.setVisibility(View.VISIBLE);
            String name=getIntent().getStringExtra("name");
            String title=getIntent().getStringExtra("title");
            String time=getIntent().getStringExtra("time");
            String img=getIntent().getStringExtra("img");
            int course_type=getIntent().getIntExtra("course_type",0);

            TextView text_name=(TextView)findViewById(R.id.text_name_series);
            TextView text_title=(TextView)findViewById(R.id.text_title_series);
            TextView text_time=(TextView)findViewById(R.id.text_time_series);
            ImageView img_series=(ImageView)findViewById(R.id.img_series);
            ImageView img_play=(ImageView)findViewById(R.id.img_play);

            text_name.setText("主讲人: "+name);
            text_title.setText(title);
            text_time.setText(time);
            Picasso.with(this).load(PicassoHelper.parseUrl(img)).fit().centerCrop()
                     .tag(this).into(img_series);
            // The play icon appears only when course_type is 1; the default of 0 hides it.
            img_play.setVisibility(course_type==1?View.VISIBLE:View.GONE);
        }

        // Registration here lets WXsharePic send requests through wxAPI later.
        wxAPI = WXAPIFactory.createWXAPI(this, null);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because bmp stays null outside the BIDA case and must not be recycled twice.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    @Override
    public void bindViews() {
        layoutBida=(ScrollView)findViewById(R.id.layout_bida);
        layoutNews=findViewById(R.id.layout_news);
        layoutSeries=findViewById(R.id.layout_series);
        mImg = (ImageView) findViewById(R.id.img);
        mFrame = findViewById(R.id.frame_cover);
        mWeixinCircle = findViewById(R.id.text_wx_circle);
        mWeixinFriend = findViewById(R.id.text_wx);
        mCancel = findViewById(R.id.text_cancel);

        mFrame.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mWeixinCircle.setOnClickListener(this);
        mWeixinFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.text_cancel:
               // Cancel falls through to the same close path as tapping the cover frame.
               case R.id.frame_cover:
                   finish();
                   overridePendingTransition(R.anim.umeng_socialize_fade_in,R.anim.umeng_socialize_fade_out);
                   break;
           case R.id.text_wx:case R.id.text_wx_circle:
               // Renders whichever layout onCreate made visible; the BIDA scroll view goes through
               // getBitmapByView, while the other two use getBitmapByView2.
               Bitmap sourceBitmap=type==BIDA?BitmapUtils.getBitmapByView(layoutBida):(type==NEWS?BitmapUtils.getBitmapByView2(layoutNews):BitmapUtils.getBitmapByView2(layoutSeries));
               Bitmap newBitmap=BitmapUtils.compressImage(sourceBitmap);
               // The uncompressed render is recycled right after compression; WXsharePic later
               // recycles the compressed one.
               sourceBitmap.recycle();
               // The friend button targets a chat session, and the circle button targets the
               // timeline.
               WXsharePic(newBitmap,v.getId()==R.id.text_wx);
               break;
       }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade as the close buttons.
        overridePendingTransition(R.anim.umeng_socialize_fade_in,R.anim.umeng_socialize_fade_out);
    }
    public void WXsharePic(Bitmap bitmap,boolean isFriend) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject=imageObject;

        // The 200 by 200 thumbnail is made before the full bitmap is recycled, since scaling needs
        // the source intact.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isFriend ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxAPI.sendReq(req);
    }
    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so "img" gives "img" followed by the
        // timestamp digits; a null type yields the timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
