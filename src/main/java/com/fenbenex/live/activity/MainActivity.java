/*
 * Shows one live room: a collapsing header with the host's picture, name, brief and audience
 * count, a tabbed pager of room pages, a bottom bar for asking, emotions and gifts, and an overlay
 * for picking text size. bindViews reads the room number and VIP flag from the launching intent.
 * Creating the options menu then asks the model for the room detail and, for logged-in non-VIP
 * users, the favourite state. The model answers through the listener callbacks here, which build
 * the pager adapter, fill the header and menu, and drive the favourite, support and
 * progress-dialog state. Text size lives in the application object and is saved to preferences.
 */
package com.fenbenex.live.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MainPagerAdapter;
import com.fenbenex.live.bean.HasSign;
import com.fenbenex.live.bean.LiveRoomDetail;
import com.fenbenex.live.fragment.LiveFragment;
import com.fenbenex.live.model.impl.LiveRoomDetailModelImpl;
import com.fenbenex.live.model.listener.OnGetLiveRoomDetailListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.StatusBarCompat;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.picasso.BlurTransformation;
import com.fenbenex.live.utils.picasso.CircleTransform;

/**
 * Listens to its own views, the model's room callbacks, app-bar offsets and the first page's
 * requests for the previous id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnGetLiveRoomDetailListener
        , AppBarLayout.OnOffsetChangedListener, LiveFragment.OnFragmentInitializeListener {

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MainPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private TabLayout mTab;
    private ImageView mImg;
    private ImageView mImgHead;
    private ImageView mImgSupport;
    private TextView mTxtName;
    private TextView mTxtBrief;
    private TextView mTxtKeyword;
    private TextView mTxtUV;
    private View mCover;
    private RadioGroup mRadioGroupTextSize;
    private RadioButton mRadioSmall, mRadioMiddle, mRadioLarge;
    private LiveRoomDetailModelImpl model;
    private String castRoomNum, brief, liveAnnouncement, nickName, headUrl, keyword;
    private String securitiesQualificationNumber;
    private LiveRoomDetail detail;
    private MenuItem mMenuFavorite, mMenuShare;
    private boolean isCollected;
    private AppBarLayout appBarLayout;
    private View mBottom;
    /**
     * True while the bottom bar sits in place; the show and hide methods check it so each
     * animation runs only on a real change of state.
     */
    private boolean isShowed = true;
    private View mEmotion, mGift, mVote;
    /**
     * Set from the room detail and read through getPnote; stays false until a detail carrying the
     * flag arrives.
     */
    private boolean isPnote;
    private TextView mTextAsk;
    private boolean isGift, isReward;
    /**
     * Id handed to the first page; stays 0 unless the detail carries a positive previous id.
     */
    private int previousId;
    private boolean isVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_main);
        setTransparentStatusBar(21);

        // Status bar height, added to the title threshold in onOffsetChanged.
        insetTop = StatusBarCompat.getStatusBarHeight(MainActivity.this);

        // Raises the text-size overlay above the other views so that, when shown, it covers them
        // and takes the tap that dismisses it.
        mCover.setElevation(100);

        // Answers from the model come back through the listener methods of this activity.
        model = new LiveRoomDetailModelImpl(this, mTag);
        // The brief stays untappable until onGetSuccess has filled the fields that the brief
        // screen is given.
        mTxtBrief.setEnabled(false);
        collapsingToolbarLayout.setTitleEnabled(false);
        setSupportActionBar(mToolbar);
        // The up arrow goes straight to onBackPressed through the navigation listener below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so header offset callbacks arrive only while the
        // activity is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-syncs the radio buttons with the size held by the application: exactly 2 checks
        // middle, above 2 large, anything else small. The group listener is attached by now, so a
        // change of checked button here also runs it, re-saving the size and updating the pages.
        int textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        if (textSizeDiff == 2){
            mRadioMiddle.setChecked(true);
        }else if (textSizeDiff > 2){
            mRadioLarge.setChecked(true);
        }else {
            mRadioSmall.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page listener added in bindViews; the next line cancels pending image loads
        // tagged with this activity in onGetSuccess.
        mPager.clearOnPageChangeListeners();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    private void showBottomBar() {
        if (!isShowed) {
            // Slides the bar from one bar-height below its place up to its place over 200 ms;
            // hideBottomBar runs the same move in reverse.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBottom, "translationY", mBottom.getHeight(), 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
            isShowed = true;
        }
    }

    private void hideBottomBar() {
        if (isShowed) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBottom, "translationY", 0, mBottom.getHeight());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
            isShowed = false;
        }
    }

    private int insetTop = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Show the toolbar title once the header is almost collapsed
        int scrollRange = collapsingToolbarLayout.getHeight() + verticalOffset;
        // verticalOffset is 0 when fully expanded and negative while collapsing, so scrollRange is
        // the header's visible height. Example: height 600, minimum height 112 and insetTop 48
        // give a threshold of 272. An offset of -350 leaves 250 and turns the title white, while
        // -300 leaves 300 and keeps it transparent.
        boolean showToolbar = scrollRange < ViewCompat.getMinimumHeight(collapsingToolbarLayout) * 2 + insetTop;
        if (showToolbar) {
            mToolbar.setTitleTextColor(Color.WHITE);
        } else {
            mToolbar.setTitleTextColor(Color.TRANSPARENT);
        }
    }

    public boolean getPnote() {
        // Lets other code learn whether the room is marked pnote; false before the detail loads.
        return isPnote;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mMenuShare = menu.findItem(R.id.menu_share);
        // VIP rooms drop the favourite item, so mMenuFavorite stays null for them; the favourite
        // check below is requested only for non-VIP users, where the item exists.
        if (isVip) {
            menu.removeItem(R.id.menu_favorite);
        } else {
            mMenuFavorite = menu.findItem(R.id.menu_favorite);
        }
        // Share stays off until onGetSuccess has the name and picture it sends.
        mMenuShare.setEnabled(false);
        // The detail and the favourite check fill these items, so they are asked for once the
        // items exist.
        model.getDetail(castRoomNum);
        if (!isVip && LiveApplication.getInstance().isLogin()) {
            model.checkFavorite(castRoomNum);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.menu_change_text_size:
                mCover.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_favorite:
                if (LiveApplication.getInstance().isLogin()) {
                    // Sends the opposite of the current state, true to add and false to remove;
                    // the model answers through onAddDeleteStart, onAddSuccess, onDeleteSuccess or
                    // onError.
                    model.addDeleteFavorite(castRoomNum, !isCollected);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.menu_share:
                // Share carries the host's name and head picture from the detail plus a fixed
                // landing page address and a description built from the name.
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("title", nickName);
                intent.putExtra("thumburl", headUrl);
                intent.putExtra("url", "http://4g.livecast.example/hb/daoshi/");
                intent.putExtra("desc", nickName + " 与股市大咖成为朋友，一对一答疑解惑，学习炒股实战技巧！");
                startActivity(intent);
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                break;
        }

        return true;
    }

    /**
     * Page count handed to every pager adapter built in the model callbacks.
     */
    int pageCount = 3;

    @Override
    public void bindViews() {
        // Read before any model call, since every request uses the room number and the menu
        // depends on the VIP flag.
        castRoomNum = getIntent().getStringExtra("cast_room_num");
        isVip = getIntent().getBooleanExtra("is_vip", false);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tabs);
        mImg = (ImageView) findViewById(R.id.img);
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mImgSupport = (ImageView) findViewById(R.id.img_support);
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtUV = (TextView) findViewById(R.id.text_uv);
        mTxtKeyword = (TextView) findViewById(R.id.text_keyword);
        mTxtBrief = (TextView) findViewById(R.id.text_brief);

        mCover = findViewById(R.id.frame_cover);
        mRadioGroupTextSize = (RadioGroup) findViewById(R.id.radio_group_text_size);
        mRadioSmall = (RadioButton) findViewById(R.id.radio_small);
        mRadioMiddle = (RadioButton) findViewById(R.id.radio_middle);
        mRadioLarge = (RadioButton) findViewById(R.id.radio_large);
        mBottom = findViewById(R.id.bottom_bar);
        mEmotion = findViewById(R.id.img_emotion);
        mTextAsk = (TextView) findViewById(R.id.text_ask);
        mGift = findViewById(R.id.img_gift);
        mVote = findViewById(R.id.img_vote);


        mEmotion.setOnClickListener(this);
        mTextAsk.setOnClickListener(this);
        mGift.setOnClickListener(this);
        mVote.setOnClickListener(this);
        mTxtBrief.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mImgSupport.setOnClickListener(this);

        // This initial check runs before the group listener is attached below, so it neither
        // rewrites preferences nor touches any page.
        int textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();

        if (textSizeDiff == 2){
            mRadioMiddle.setChecked(true);
        }else if (textSizeDiff > 2){
            mRadioLarge.setChecked(true);
        }else {
            mRadioSmall.setChecked(true);
        }

        mRadioGroupTextSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each button takes its size diff from the application's array at index 0, 1 or 2
                // and a zoom of 100, 120 or 150; an unknown id falls back to a diff of 2 with zoom
                // 0.
                int diff = 0;
                int zoom = 0;
                switch (checkedId) {
                    case R.id.radio_small:
                        diff = LiveApplication.getInstance().getTextSizeArray().get(0);
                        zoom = 100;
                        break;
                    case R.id.radio_middle:
                        diff = LiveApplication.getInstance().getTextSizeArray().get(1);
                        zoom = 120;
                        break;
                    case R.id.radio_large:
                        diff = LiveApplication.getInstance().getTextSizeArray().get(2);
                        zoom = 150;
                        break;
                    default:
                        diff = 2;
                        break;
                }
                // Kept both in the application for this session and in the settings preferences;
                // commit writes synchronously before the overlay is hidden.
                LiveApplication.getInstance().setTextSizeDiff(diff);

                SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("text_size_diff_new", diff);
                editor.putInt("zoom", zoom);
                editor.commit();

                mCover.setVisibility(View.INVISIBLE);

                // Until a detail callback builds the adapter there are no pages to update, so only
                // the saved value changes.
                if (mPagerAdapter == null) {
                    return;
                }

                // Every page receives the new diff, but only the page on screen is redrawn right
                // away.
                for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                    mPagerAdapter.getFragment(i).setTextSizeDiff(diff);
                }

                int currentIdx = mPager.getCurrentItem();
                mPagerAdapter.getFragment(currentIdx).notifyDataSetChanged();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first two pages keep the bottom bar visible; any later page slides it away.
                if (position == 0 || position == 1) {
                    showBottomBar();
                } else {
                    hideBottomBar();
                }
                // Column jumps need detail.column_category, so nothing more happens until a detail
                // has been stored.
                if (detail == null) {
                    return;
                }
                // Opens the column screen on page 5, or on page 3 of a four-page adapter when the
                // room has a positive column category. Example: four pages, category 12 and index
                // 3 selected open it with category "12".
                if (position == 5
                        || (mPagerAdapter.getCount() == 4 && detail.column_category > 0 && position == 3)) {
                    Intent intent = new Intent(MainActivity.this, NewColumnActivity.class);
                    intent.putExtra("category", detail.column_category + "");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_emotion:
                // Emotions, asking, gifts and support need a login; without one each shows the
                // login dialog instead.
                if (LiveApplication.getInstance().isLogin()) {
                    // Emotion and ask open the same input screen and differ only in the emotion
                    // flag; both pass the room number and the current gift and reward flags.
                    Intent intent = new Intent(MainActivity.this, MainInputActivity.class);
                    intent.putExtra("emotion", true);
                    intent.putExtra("cast_room_num", castRoomNum);
                    intent.putExtra("type", 1);
                    intent.putExtra("is_gift", isGift);
                    intent.putExtra("is_reward", isReward);
                    startActivity(intent);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_gift:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(MainActivity.this, GiftActivity.class);
                    intent.putExtra("cast_room_num", castRoomNum);
                    startActivity(intent);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.text_ask:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(MainActivity.this, MainInputActivity.class);
                    intent.putExtra("emotion", false);
                    intent.putExtra("cast_room_num", castRoomNum);
                    intent.putExtra("type", 1);
                    intent.putExtra("is_gift", isGift);
                    intent.putExtra("is_reward", isReward);
                    startActivity(intent);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.frame_cover:
                mCover.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_support:
                if (LiveApplication.getInstance().isLogin()) {
                    // The model answers with onSignSuccess, which hides this button, or with
                    // onError.
                    model.sign(castRoomNum);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.text_brief:
                // Passes the fields stored by onGetSuccess; this view is enabled only after a
                // detail arrives, so they are filled by then.
                Intent breifIntent = new Intent(MainActivity.this, BriefActivity.class);
                breifIntent.putExtra("nick_name", nickName);
                breifIntent.putExtra("brief", brief);
                breifIntent.putExtra("keyword", keyword);
                breifIntent.putExtra("url", headUrl);
                breifIntent.putExtra("announcement", liveAnnouncement);
                breifIntent.putExtra("securities_qualification_number", securitiesQualificationNumber);
                startActivity(breifIntent);
                break;
        }
    }

    @Override
    public void onGetSuccess(LiveRoomDetail result) {
        // Stored even when null, which keeps onPageSelected from opening columns.
        detail = result;
        if (result != null) {
            // Pnote rooms set the flag read by getPnote and show a risk notice.
            if (result.isIs_pnote()) {
                isPnote = true;
                TextView textRiskHint = (TextView) findViewById(R.id.text_risk_hint);
                textRiskHint.setText("*风险提示: 内容仅代表个人/团队投资建议，不构成买卖依据。");

            }

            // Pager and tabs are built only once the detail answer is in; the offscreen limit of
            // 100 keeps every created page alive.
            mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), castRoomNum, isVip, pageCount);
            mPager.setOffscreenPageLimit(100);
            mTextAsk.setText(R.string.live_input_hint2);
            mPager.setAdapter(mPagerAdapter);
            mTab.setupWithViewPager(mPager);

            brief = result.getIntroduction();
            liveAnnouncement = result.getAnnouncement();
            nickName = result.getNick_name();
            headUrl = result.getHead_img();
            keyword = result.getKeyword();
            securitiesQualificationNumber = result.getSecurities_qualification_number();
            // Share and the brief are enabled now that the strings they use are set.
            mMenuShare.setEnabled(true);
            mTxtBrief.setEnabled(true);
            // Rooms that are not live hide the support button.
            if (!result.is_live()) {
                mImgSupport.setVisibility(View.GONE);
            }
            mToolbar.setTitle(result.getCast_room_name() + "(" + result.getCast_room_num() + ")");
            mTxtName.setText("大咖:" + nickName);
            mTxtBrief.setText("简介: " + brief);
            mTxtKeyword.setText("今日主题: " + keyword);
            // A null or zero count shows "--" instead of a number.
            Integer count = result.getCurrent_people_count();
            if (count != null && count != 0) {
                mTxtUV.setText("人气:" + count + "人");
            } else {
                mTxtUV.setText("人气:--");
            }
            // The same head picture loads twice: cropped to a circle for the avatar, and shrunk to
            // 100x100 and blurred for the header background. Both carry this activity's tag so
            // onDestroy can cancel them.
            Picasso.with(this).load(PicassoHelper.parseUrl(result.getHead_img()))
                    .fit()
                    .centerCrop()
                    .error(R.drawable.icon_default_head_circle)
                    .placeholder(R.drawable.icon_default_head_circle)
                    .transform(new CircleTransform())
                    .tag(this)
                    .into(mImgHead);
            Picasso.with(this).load(PicassoHelper.parseUrl(result.getHead_img()))
                    .resize(100, 100)
                    .centerCrop()
                    .error(R.drawable.shape_rect_solid_c1c1c1)
                    .placeholder(R.drawable.shape_rect_solid_c1c1c1)
                    .transform(new BlurTransformation(this, 20, 4))
                    .tag(this)
                    .into(mImg);

            try {
                // A positive previous id is kept for onGetPreviousId and pushed to the first page,
                // which the cast takes to be a LiveFragment; any exception here is ignored so it
                // cannot end the callback.
                Integer increatId = result.getPrevious_current_id();
                if (increatId != null) {
                    if (increatId > 0) {
                        previousId = increatId;
                        ((LiveFragment) mPagerAdapter.getFragment(0)).setPreviousId(previousId);
                    }
                }
            } catch (Exception e) {

            }

        } else {
            // A null detail still builds the pager so the pages are usable, but the header, share
            // and brief stay unfilled.
            mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), castRoomNum, isVip, pageCount);
            mPager.setOffscreenPageLimit(100);
            mPager.setAdapter(mPagerAdapter);
            mTab.setupWithViewPager(mPager);
            mTextAsk.setText(R.string.live_input_hint2);
        }
    }

    @Override
    public void onGetError(Integer resultCode, String response, VolleyError error) {
        // A failed detail request also builds the pager before the error is shown, so the room
        // pages still appear.
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), castRoomNum, isVip, pageCount);
        mPager.setOffscreenPageLimit(100);
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
        mTextAsk.setText(R.string.live_input_hint2);
        ErrorUtils.onError(MainActivity.this, resultCode, response, error);
    }

    @Override
    public void onCheckSuccess(boolean isCollect) {
        // Enables the favourite item and sets the title and icon to match the reported state.
        isCollected = isCollect;
        mMenuFavorite.setEnabled(true);
        if (isCollect) {
            mMenuFavorite.setTitle(R.string.cancel_favorite);
            mMenuFavorite.setIcon(R.drawable.icon_favorite);
        } else {
            mMenuFavorite.setTitle(R.string.menu_favorite);
            mMenuFavorite.setIcon(R.drawable.icon_no_favorite);
        }
    }

    /**
     * Shown when a favourite change starts; each result callback cancels it when present.
     */
    private AlertDialog progress;

    @Override
    public void onAddDeleteStart() {
        progress = AlertDialogUtils.showProgress(MainActivity.this, "请稍等...", false);
    }

    @Override
    public void onAddSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        // Flips the local state so the next tap on the item sends a removal.
        isCollected = true;
        mMenuFavorite.setTitle(R.string.cancel_favorite);
        mMenuFavorite.setIcon(R.drawable.icon_favorite);
        ToastUtils.showText(MainActivity.this, R.string.collect_success);
    }

    @Override
    public void onDeleteSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        // Flips the local state so the next tap on the item sends an addition.
        isCollected = false;
        mMenuFavorite.setTitle(R.string.menu_favorite);
        mMenuFavorite.setIcon(R.drawable.icon_no_favorite);
        ToastUtils.showText(MainActivity.this, R.string.cancel_collect_success);
    }

    @Override
    public void onSignSuccess() {
        // Support succeeded, so the button is removed; onHasSign hides it the same way when the
        // room is already supported.
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(MainActivity.this, "支持成功");
        mImgSupport.setVisibility(View.GONE);
    }

    @Override
    public void onHasSign(HasSign hasSign) {
        if (hasSign.isHas_sign()) {
            mImgSupport.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Integer resultCode, String response, VolleyError error) {
        // Closes any open progress dialog before the error is shown.
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(MainActivity.this, resultCode, response, error);
    }

    @Override
    public int onGetPreviousId() {
        // Asked for by the first page; returns 0 until onGetSuccess stores a positive id.
        return previousId;
    }

    @Override
    public void setStatusBar() {

    }
}
