/*
 * Lets the user pick a gift and send it to the broadcast room named by the cast_room_num extra. On
 * each resume it reads all gift rows from the local LiveDatabase, builds the pager and dot
 * indicator only the first time, and refreshes the coin balance through GiftSendModelImpl. The
 * model reports back through the OnSendGiftListener callbacks on this activity. A send shows a
 * blocking progress dialog that the success and error callbacks close, and a successful send
 * closes the screen.
 */
package com.fenbenex.live.activity;

import com.fenbenex.live.bean.UserAccount;
import com.android.volley.VolleyError;
import com.fenbenex.live.database.livedatabase.GiftTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.fenbenex.live.model.impl.GiftSendModelImpl;
import com.fenbenex.live.model.listener.OnSendGiftListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import java.util.List;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.GiftPagerAdapter;
import com.fenbenex.live.fragment.GiftFragment;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.views.DotGroup;

public class GiftActivity extends BaseActivity implements GiftFragment.OnGiftListener, View.OnClickListener, OnSendGiftListener {

    private String castRoomNum;

    private GiftPagerAdapter mPagerAdapter;

    private ViewPager mPager;
    private DotGroup mDot;

    private View mCover;

    private AlertDialog progress;
    private TextView mTxtCoin;
    private List<GiftTable> gifts;
    private GiftSendModelImpl model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_gift);
        castRoomNum = getIntent().getStringExtra("cast_room_num");
        // The model is given this activity as its callback target and mTag as its request tag.
        model = new GiftSendModelImpl(this, mTag);
        setViewPagerHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the table on every resume keeps gifts current for onGiftClick; toListClose
        // closes the query cursor.
        gifts = SQLite.select().from(GiftTable.class)
                .queryResults(FlowManager.getDatabase(LiveDatabase.class).getWritableDatabase()).toListClose();
        // The adapter is built only once, from the gift count at first resume, so a later change
        // in the count does not change the number of pages.
        if (mPagerAdapter == null) {
            mPagerAdapter = new GiftPagerAdapter(getSupportFragmentManager(), 6, gifts.size());
            mPager.setAdapter(mPagerAdapter);
            mDot.init(mPagerAdapter.getCount());
        }
        model.getAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPager.clearOnPageChangeListeners();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mDot = (DotGroup) findViewById(R.id.dot);
        mCover = findViewById(R.id.frame_cover);
        mTxtCoin = (TextView) findViewById(R.id.text_coin);
        mCover.setOnClickListener(this);
    }




    /**
     * Sizes the pager from the screen width. For example, width 1080 px, 4 columns and 12 px
     * spacing give (1080 − 12×3) / 4 = 261 px per cell, so the height is 522 px; the integer
     * division drops any remainder.
     */
    private void setViewPagerHeight() {
        int widthInPx = DensityUtil.getWidthInPx(this);
        int columnNum = getResources().getInteger(R.integer.gift_column_num);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.gift_horizontal_spacing);

        int w = (widthInPx - spacing * (columnNum - 1)) / columnNum;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPager.getLayoutParams();
        layoutParams.height = w * 2;
        mPager.setLayoutParams(layoutParams);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }



    @Override
    public void onGiftClick(int gift_id) {
        // gift_id is the slot's index over all pages; empty slots send nothing
        if (gift_id < gifts.size()) {
            // Sends the gift's stored id, not the slot index.
            model.sendGift(castRoomNum, gifts.get(gift_id).getGift_id());
        }
    }

    @Override
    public void onGetAccountSuccess(UserAccount userAccount) {
        mTxtCoin.setText(String.valueOf(userAccount.getGoldCount()));
    }

    @Override
    public void onGetAccountError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onSendStart() {
        // The dialog cannot be cancelled by the user; onSendSuccess and onSendError both close it,
        // so they rely on this having run first.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onSendSuccess() {
        progress.cancel();
        ToastUtils.showText(this, "赠送成功");
        // After a successful send the screen closes the same way as a back press, with the fade
        // animation.
        onBackPressed();
    }

    @Override
    public void onSendError(Integer code, String msg, VolleyError error) {
        progress.cancel();
        ErrorUtils.onError(this, code, msg, error);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the cover around the panel dismisses the screen like a back press.
            case R.id.frame_cover:
                onBackPressed();
                break;
        }
    }
}
