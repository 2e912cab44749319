/*
 * Shows the reward screen for a host: the host name and a circular avatar taken from the intent
 * extras are displayed, and a square item size is worked out from the screen width. Avatar loads
 * are tagged with the activity so that onDestroy can cancel any that are still pending.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;

public class RewardActivity extends BaseActivity {

    private ImageView mImgHead;
    private LinearLayout mContainer;
    private Button mBtnSupport;
    private TextView mTxtName, mTxtCoin;

    private int index;
    private LinearLayout mBottom;
    private LinearLayout.LayoutParams itemLayoutParams;
    private String castRoomNum;
    private String name;
    private String headUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("文章打赏");
        // The room number, avatar URL and name all come from the launching intent; if the name
        // extra is absent it is null.
        castRoomNum = getIntent().getStringExtra("cast_room_num");
        headUrl = getIntent().getStringExtra("head_url");
        name = getIntent().getStringExtra("name");
        mTxtName.setText(name);
        // Loads the avatar scaled to fit, centre-cropped and cut into a circle; the default round
        // head image shows while loading and when loading fails.
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl))
                .fit().centerCrop()
                .error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle)
                .transform(
                        new CircleTransform()).
                tag(this).into(mImgHead);
        int width = DensityUtil.getWidthInPx(this);
        int imgWidth;
        // The item side is a third of the screen width minus a margin, and the margin is smaller
        // on narrow screens: 540 px gives 540/3 - 20 = 160 px, and 1080 px gives 360 - 50 = 310
        // px.
        if (width <= 600) {
            imgWidth = width / 3 - 20;
        } else {
            imgWidth = width / 3 - 50;
        }
        itemLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag given to the avatar request, so a load that is still running
        // does not deliver into a destroyed activity.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mBtnSupport = (Button) findViewById(R.id.button_support);
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtCoin = (TextView) findViewById(R.id.text_my_coin);
        mBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        // The support button starts disabled when the views are bound.
        mBtnSupport.setEnabled(false);
        mBtnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
