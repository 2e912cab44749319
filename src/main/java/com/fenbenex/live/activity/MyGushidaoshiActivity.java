/*
 * Shows the user's profile screen: name, a red dot for unread messages and a head icon chosen by
 * sex, plus entries that open other account screens. Profile values are read from the
 * application's shared user info in onResume, so changes made on other screens show on return. On
 * creation it also asks the server for a session id, but only when the user is logged in and holds
 * none. The reply is stored both in the in-memory user info and in the "user_info" preferences.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class MyGushidaoshiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgHead ;
    private TextView mTxtUsername,mTxtKitBox,mTxtPnote,mTxtCoin,mTxtNote,mTxtFavorite,
            mTxtCustomService,mTxtInviteCode, mTxtRealName, mTxtRisk;
    private LinearLayout mLinearMsg,mLinearInviteGift;
    private View pnoteLine,kitboxLine;

    /**
     * Made visible when the application reports at least one new message and hidden otherwise; the
     * check is repeated on every resume.
     */
    private View redDotMsg ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gushidaoshi);
        // The session fetch runs once per creation, not on each resume, so a session lost while
        // the screen is open is only fetched again when it is recreated.
        getZbsSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading the shared user info here, rather than once in onCreate, lets the name, badge
        // and head icon follow edits made in screens opened from this one.
        init();
    }


    @Override
    public void setStatusBar() {
        // Paints the status bar with the red theme color, passing alpha 0 to StatusBarUtil.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }

    /**
     * Looks up every view and registers this activity as the click listener for each clickable
     * one, so all taps go through the single onClick switch below.
     */
    @Override
    public void bindViews() {
        mImgHead = findViewById(R.id.img_head);
        mTxtUsername = (TextView) findViewById(R.id.text_username) ;
        mTxtKitBox = (TextView) findViewById(R.id.text_kit_box) ;
        mTxtPnote = (TextView) findViewById(R.id.text_pnote) ;
        mTxtCoin = (TextView) findViewById(R.id.text_coin) ;
        mTxtNote = (TextView) findViewById(R.id.text_note) ;
        mLinearMsg = (LinearLayout) findViewById(R.id.linear_message) ;
        mLinearInviteGift= (LinearLayout) findViewById(R.id.linear_invite_gift) ;
        mTxtFavorite = (TextView) findViewById(R.id.text_favorite) ;
        mTxtCustomService = (TextView) findViewById(R.id.text_customer_service) ;
        mTxtInviteCode = (TextView) findViewById(R.id.text_invite_code);
        mTxtRealName = findViewById(R.id.text_real_name);
        mTxtRisk = findViewById(R.id.text_risk);


        redDotMsg = findViewById(R.id.red_dot_message);
        pnoteLine = findViewById(R.id.pnote_line);
        kitboxLine = findViewById(R.id.kitbox_line);

        mImgHead.setOnClickListener(this);
        mTxtUsername.setOnClickListener(this);
        mTxtKitBox.setOnClickListener(this);
        mTxtPnote.setOnClickListener(this);
        mTxtCoin.setOnClickListener(this);
        mTxtNote.setOnClickListener(this);
        mLinearMsg.setOnClickListener(this);
        mTxtFavorite.setOnClickListener(this);
        mTxtCustomService.setOnClickListener(this);
        mLinearInviteGift.setOnClickListener(this);
        mTxtRealName.setOnClickListener(this);
        mTxtRisk.setOnClickListener(this);
    }

    private void init(){
        mTxtUsername.setText(LiveApplication.getInstance().getUserInfo().getNick_name());
        int msgcount = LiveApplication.getInstance().getNewMsgCount();
        if (msgcount > 0){
            redDotMsg.setVisibility(View.VISIBLE);
        }else {
            redDotMsg.setVisibility(View.GONE);
        }
        // A null sex from the user info is read as 0, so it gets the default head icon.
        int sex = 0 ;
        if (LiveApplication.getInstance().getUserInfo().getSex() != null) {
            sex = LiveApplication.getInstance().getUserInfo().getSex();
        }

        // Icon choice: 0 gives the default head, 1 the male head, and any other value, for example
        // 2, the female head.
        if (sex == 0) {
            mImgHead.setImageResource(R.drawable.icon_head_default);
        } else if (sex == 1) {
            mImgHead.setImageResource(R.drawable.icon_head_male);
        } else {
            mImgHead.setImageResource(R.drawable.icon_head_female);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each case below opens one account screen with a
        // plain Intent and no extras.
        switch (v.getId()){
            case R.id.text_kit_box:
                startActivity(new Intent(MyGushidaoshiActivity.this,MyKitBoxActivity.class));
                break;
            case R.id.text_pnote:
                startActivity(new Intent(MyGushidaoshiActivity.this,MyPnoteActivity.class));
                break;
            case R.id.text_coin:
                startActivity(new Intent(MyGushidaoshiActivity.this,MyCoinActivity.class));
                break;
            case R.id.text_note:
                startActivity(new Intent(MyGushidaoshiActivity.this,MyNoteActivity.class));
                break;
            case R.id.linear_message:
                startActivity(new Intent(MyGushidaoshiActivity.this,MyMsgActivity.class));
                break;
            case R.id.text_favorite:
                startActivity(new Intent(MyGushidaoshiActivity.this,FavoriteActivity.class));
                break;
            case R.id.text_customer_service:
                startActivity(new Intent(MyGushidaoshiActivity.this,CustomerServiceActivity.class));
                break;

        }
    }

    /**
     * Handles the session reply. Start, end and failure are left empty, so a failed request leaves
     * the session id unset until the next creation tries again.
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
            // The new id is written into the shared user info first, so other screens see it in
            // memory right away.
            LiveApplication.getInstance().getUserInfo().setSession_id(session_id);

            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("session_id", session_id);
            // commit writes the preference synchronously before returning, so the stored id is on
            // disk when this callback ends.
            editor.commit();
        }

        @Override
        public void onFailure(Integer ret, String msg, VolleyError error) {

        }
    };

    private void getZbsSession(){
        // Both conditions are needed: without a login there is no user to ask for, and a non-empty
        // session id means one is already held and no request is sent.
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
