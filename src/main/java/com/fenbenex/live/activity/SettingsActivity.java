/*
 * Settings screen that routes each row to its own screen (feedback, help, about, privacy, account
 * safety, personal data, the ICP record website) and handles logout. Which rows are visible
 * depends on login state and on the application's config info. Logout asks for confirmation, then
 * clears the session on the server, on the device and in shared application state before closing
 * the screen.
 */
package com.fenbenex.live.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.model.impl.LogoutModelImpl;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.live.utils.VersionUtil;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements OnClickListener {
    private View mFeedback;
    private View mQues;
    private View mLogout;
    private View mPrivacy;
    private TextView mTxtVersion, mTxtIcp;
    private View mAboutUs;
    private View mLinIcp;
    private View mData;
    private View mSafe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		mTxtTitle.setText(R.string.settings);
        mTxtVersion.setText("版本号:" + VersionUtil.getVersionName(getApplicationContext()));
        // The ICP number is shown only when the config carries an ICP entry.
        if (LiveApplication.getInstance().configInfo.icp != null) {
            mTxtIcp.setText(LiveApplication.getInstance().configInfo.icp.icp_number);
        }

		// Login state is read once here, so the logout row stays as it was if the user logs in or
		// out while this screen is open.
		if (!LiveApplication.getInstance().isLogin()) {
			mLogout.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindViews() {
        mFeedback = findViewById(R.id.linear_feedback);
        mQues = findViewById(R.id.linear_ques);
        mLogout = findViewById(R.id.text_logout);
		mPrivacy = findViewById(R.id.linear_privacy);
		mAboutUs = findViewById(R.id.linear_about_us);
        mLinIcp = findViewById(R.id.linear_icp);
        mTxtVersion = (TextView) findViewById(R.id.text_version);
        mTxtIcp = (TextView) findViewById(R.id.text_icp);
        mData = findViewById(R.id.linear_my_data);
        mSafe = findViewById(R.id.linear_safe);

        // The ICP row is made visible only when the config has an ICP entry with is_display set.
        // Otherwise it keeps the visibility the layout gives it.
        if (LiveApplication.getInstance().configInfo.icp != null) {
            if (LiveApplication.getInstance().configInfo.icp.is_display) {
                mLinIcp.setVisibility(View.VISIBLE);
            }
        }

        mFeedback.setOnClickListener(this);
        mQues.setOnClickListener(this);
        mLogout.setOnClickListener(this);
		mPrivacy.setOnClickListener(this);
		mAboutUs.setOnClickListener(this);
        mData.setOnClickListener(this);
		mSafe.setOnClickListener(this);
        mLinIcp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.linear_feedback: {
                startActivity(new Intent(SettingsActivity.this, SuggestionFeedbackActivity.class));
            }
                break;

            case R.id.linear_ques: {
                Intent intent = new Intent(SettingsActivity.this, FreeNewsDetailActivity.class);
                // Opens a fixed article id in content-only mode with its title shown.
                intent.putExtra("news_id", "SS,20190328,00000987");
                intent.putExtra("is_only_show_content", true);
                intent.putExtra("is_show_title", true);
                startActivity(intent);
            }
                break;

            case R.id.linear_about_us:
				startActivity(new Intent(this, AboutUsActivity.class));
				break;

            case R.id.text_logout:
                // The dialog is shown only for a logged-in user; otherwise the tap does nothing.
                if (LiveApplication.getInstance().isLogin()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
                    builder.setMessage(R.string.logout_hint);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    });
                    builder.show();
                }
                break;

			case R.id.linear_privacy:
				startActivity(new Intent(this, PrivacyActivity.class));
				break;

            // The safe and data rows open the same screen, with type 1 and 0 respectively, and
            // both send a logged-out user to login instead.
            case R.id.linear_safe:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(SettingsActivity.this, UserDataActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
                }
                break;

            case R.id.linear_my_data:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(SettingsActivity.this, UserDataActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
                }
                break;

            case R.id.linear_icp: {
                Intent intent = new Intent();
                // Reads the ICP website from the config to open it in a viewer app.
                intent.setData(Uri.parse(LiveApplication.getInstance().configInfo.icp.icp_website));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            }
                break;

			default:
				break;
		}
	}

	private void logout() {
		// Ends the session on the server; sent with no listener or screen tag, so closing this
		// screen does not cancel it.
		new LogoutModelImpl(null, null).logout();
		// After the server call, the device drops its push alias and clears the unread count and
		// all shown notifications. Then the login flag and user info are reset, other screens are
		// notified with "logout", and the stored user info is cleared before this screen closes.
		JPushInterface.deleteAlias(getApplicationContext(), -1);
		LiveApplication.getInstance().setNewMsgCount(0);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();

		LiveApplication.getInstance().setLogin(false);
		LiveApplication.getInstance().setUserInfo(null);
		RxBus.getInstance().post("logout");
		SharedPreferencesUtils.clearUserInfo(getApplicationContext());
		finish();
	}
}
