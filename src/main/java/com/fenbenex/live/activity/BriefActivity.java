/*
 * Shows a live host's profile screen built from intent extras: brief, announcement, name and
 * topic. One avatar URL is loaded twice, once as a round head image and once as a blurred
 * backdrop. Both image loads are tagged with the activity so onDestroy can cancel whatever is
 * still pending. The close view simply finishes the screen.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.StatusBarCompat;
import com.fenbenex.live.utils.picasso.BlurTransformation;
import com.fenbenex.live.utils.picasso.CircleTransform;

public class BriefActivity extends BaseActivity {

	private TextView mTxtBrief, mTxtName, mTxtKeyword, mTxtLiveAnnouncement;
	private ImageView mImg,mImgHead;
	private View mClose;
	private String brief, announcement, nickName, keyword, url, securitiesQualificationNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		setContentView(R.layout.activity_brief);
		StatusBarCompat.translucentStatusBar(BriefActivity.this);
		Intent intent = getIntent();
		brief = intent.getStringExtra("brief");
		announcement = intent.getStringExtra("announcement");
		nickName = intent.getStringExtra("nick_name");
		keyword = intent.getStringExtra("keyword");
		url = intent.getStringExtra("url");
		securitiesQualificationNumber = intent.getStringExtra("securities_qualification_number");
		// When the qualification number is null or empty, only the brief is shown; otherwise it
		// sits on its own line above the brief.
		if (TextUtils.isEmpty(securitiesQualificationNumber)) {
			mTxtBrief.setText(brief);
		}else {
			mTxtBrief.setText(securitiesQualificationNumber+"\n"+brief);
		}

		mTxtLiveAnnouncement.setText(announcement);
		mTxtName.setText("大咖: " + nickName);
		mTxtKeyword.setText("今日主题: " + keyword);
		Picasso.with(this).load(PicassoHelper.parseUrl(url)).fit().centerCrop().error(R.drawable.icon_default_head_circle).placeholder(R.drawable.icon_default_head_circle).transform(new CircleTransform()).tag(this).into(mImgHead);
		// Uses the same URL as the head image, but the image is scaled to 100x100 and
		// center-cropped before the blur, so the blur runs on a small bitmap. A grey rectangle
		// shows while loading or on error.
		Picasso.with(this)
		.load( PicassoHelper.parseUrl(url))
		.resize(100, 100).centerCrop()
		.error(R.drawable.shape_rect_solid_c1c1c1)
		.placeholder(R.drawable.shape_rect_solid_c1c1c1)
		.transform(new BlurTransformation(this, 20, 4)).tag(this)
		.into(mImg);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both tagged loads so they no longer deliver into this destroyed activity's
		// views.
		Picasso.with(getApplicationContext()).cancelTag(this);
	}

	@Override
	public void bindViews() {
		mTxtBrief = (TextView) findViewById(R.id.text_brief);
		mTxtName = (TextView) findViewById(R.id.text_name);
		mTxtKeyword = (TextView) findViewById(R.id.text_keyword);
		mTxtLiveAnnouncement = (TextView) findViewById(R.id.text_live_announcement);
		mImg = (ImageView) findViewById(R.id.img);
		mImgHead = (ImageView) findViewById(R.id.img_head);
		mClose = findViewById(R.id.img_close);
	}

}
