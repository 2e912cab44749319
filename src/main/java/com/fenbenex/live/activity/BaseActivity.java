/*
 * Base for the app's screens. Each activity is registered with LiveApplication on create, and on
 * destroy it is removed and requests tagged with mTag are cancelled. The setContentView override
 * binds views through the subclass's bindViews, then sets up the toolbar unless
 * setNeedTitle(false) was called first, then applies setStatusBar, which subclasses may override.
 * It also offers helpers for the empty-state view, translucent or light status bars, a login
 * prompt and saving a bitmap to app-private storage.
 */
package com.fenbenex.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.StatusBarCompat;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *          Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolbar;
    protected TextView mTxtTitle;
    /**
     * Must be set through setNeedTitle before setContentView in order to skip bindToolbar.
     */
    private boolean isNeedTitle = true;
    protected View mEmptyView;
    protected Button mBtnEmpty;
    protected TextView mTextEmpty;
    protected ImageView mImgEmpty;
    protected ProgressBar mProgressBarEmpty;
    private int privacy_version;
    /**
     * Identity token: subclasses such as ArticleDetailActivity pass it to their models, and
     * onDestroy cancels all RequestUtils requests registered under it.
     */
    protected Object mTag = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveApplication.getInstance().addActivity(this);
        SharedPreferences settings = getSharedPreferences("settings",MODE_PRIVATE);
        privacy_version = settings.getInt("privacy_version", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveApplication.getInstance().removeActivity(this);
        RequestUtils.getInstance().cancelAll(mTag);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // The order matters: views are bound before the toolbar and status bar setup, so
        // subclasses can use their fields as soon as setContentView returns.
        bindViews();
        if (isNeedTitle)
        {
            bindToolbar();
        }
        setStatusBar();
    }

    abstract public void bindViews();

    public boolean isNeedTitle()
    {
        return isNeedTitle;
    }

    public void setNeedTitle(boolean needTitle)
    {
        isNeedTitle = needTitle;
    }

    public void bindToolbar() {
        try {
            mTxtTitle = (TextView) findViewById(R.id.text_title);
            // The layout must include a toolbar with id toolbar; when it is missing, the resulting
            // NullPointerException is rethrown with a message about the layout.
            setSupportActionBar(mToolbar = (Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Clears the title; subclasses set their own after setContentView.
            getSupportActionBar().setTitle(null);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (NullPointerException ex) {
            throw new NullPointerException("Not include ActionBar Layout Exception " +
                    "Or Call super.bindToolbar() Exception,You must include ActionBar Layout " +
                    "Or Not Call super.bindToolbar()");
        }
    }

    public void initEmptyView()
    {
        mEmptyView = findViewById(R.id.frame_empty);
        mBtnEmpty = (Button) findViewById(R.id.empty_button);
        mTextEmpty = (TextView) findViewById(R.id.empty_text);
        mProgressBarEmpty = (ProgressBar) findViewById(R.id.empty_progressbar);
        // All three parts start hidden; the layout must contain frame_empty, empty_button,
        // empty_text and empty_progressbar.
        mBtnEmpty.setVisibility(View.GONE);
        mProgressBarEmpty.setVisibility(View.GONE);
        mTextEmpty.setVisibility(View.GONE);
    }

    /**
     * 系统版本不低于sdkInt时开启透明状态栏
     */
    public void setTransparentStatusBar(int sdkInt) {
        if (Build.VERSION.SDK_INT >= sdkInt) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Writes the attributes back only when the translucent flag is not already set.
            if ((winParams.flags & bits) == 0) {
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }


    public void setStatusBar() {
        // StatusBarLightMode returns 1 on every call, so the white colour is applied each time.
        if (StatusBarLightMode(this) != 0) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(android.R.color.white), 0);
        }
    }

    public int StatusBarLightMode(Activity activity) {
        int result = 0;
            Window window=activity.getWindow();
            // Lets the window draw the status-bar background, removes translucency and switches to
            // dark status-bar icons, which suit the white colour set by setStatusBar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //去掉透明状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体

            result = 1;
        return result;
    }

    public void showLoginDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel,null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No "page" extra is passed, unlike in AskStockActivity's dialog.
                Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    public void save(Bitmap bmp){
        FileOutputStream fos= null;
        try {
            // Overwrites Bitm.png in the app's private files directory on each call, written as
            // JPEG at quality 100; on failure the stack trace is printed and the method returns
            // normally.
            fos = openFileOutput("Bitm.png", Context.MODE_PRIVATE);
            bmp.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
