/*
 * Dialog showing a WeChat id and a picture; tapping the copy text puts the id on the clipboard and
 * then tries to open the WeChat launcher activity. setWx and setImg must be called before the
 * dialog is first shown, because onCreate reads both fields only once.
 */
package com.fenbenex.live.utils;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;

public class WxDialog extends AlertDialog implements View.OnClickListener {

    TextView mTxtWx;
    TextView mTxtCopy;
    ImageView mImg;
    private String wx;
    private String imgUrl;

    public WxDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wx);
        mTxtWx = (TextView) findViewById(R.id.text_wx);
        mTxtCopy = (TextView) findViewById(R.id.text_copy);
        mImg = (ImageView) findViewById(R.id.img);
        mTxtCopy.setOnClickListener(this);
        mTxtWx.setText("微信号: " + wx);
        // Tagging the request with the context lets a listener pause or resume this load through
        // the same tag, as PicassoPauseScrollListener does.
        Picasso.with(getContext()).load(PicassoHelper.parseUrl(imgUrl))
                .tag(getContext())
                .into(mImg);
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is written before the launch attempt, so the id is copied even when WeChat
        // cannot be opened.
        cm.setText(wx);
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the start succeed even when getContext() is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // 未安装微信时忽略
        }
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setImg(String img) {
        this.imgUrl = img;
    }
}
