/*
 * Hosts the app's main screen: a bottom tab bar that swaps four fragments in one container, plus
 * the start-up work behind it. onCreate starts the background fetches, registers a local broadcast
 * receiver and an RxBus subscription, and requests the config; config success leads to the
 * privacy-consent check, and every consent path, as well as config failure, ends in
 * model.checkVersion. That version check returns in onCheckSuccess, which may show an update
 * dialog that downloads an APK, checks its signature and opens the installer. The userPrivacy
 * field carries the privacy check result into the confirm request and its listener, and
 * mDownloadUrl carries the update URL across a permission request.
 */
package com.fenbenex.live.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.AndroidConfig;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.ConfigInfo;
import com.fenbenex.live.bean.LinkBean;
import com.fenbenex.live.bean.LocalMsgCount;
import com.fenbenex.live.bean.MemberCheck;
import com.fenbenex.live.bean.MsgCount;
import com.fenbenex.live.bean.ProductMenu;
import com.fenbenex.live.bean.UpdateInfo;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.bean.UserPrivacy;
import com.fenbenex.live.bean.VersionConfig;
import com.fenbenex.live.fragment.H5KuaiXunFragment;
import com.fenbenex.live.fragment.H5LiveFragment;
import com.fenbenex.live.fragment.MyFragment;
import com.fenbenex.live.fragment.NewsFragment;
import com.fenbenex.live.model.impl.EntryModelImpl;
import com.fenbenex.live.model.impl.MsgCountModelImpl;
import com.fenbenex.live.model.listener.OnEntryListener;
import com.fenbenex.live.model.listener.OnGetObjListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.PhoneUtils;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.UserPrivateDialog;
import com.fenbenex.live.utils.VersionUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 程序入口
 */
public class EntryActivity extends BaseActivity implements OnEntryListener {
	private RadioGroup mRadioGroupBottomBar;
	private RadioButton mRadioNews, mRadioKuaiXun, mRadioLive;
	/**
	 * Read from the launching intent in onCreate; when true, the logged-out privacy dialog is
	 * skipped and the version check runs at once.
	 */
	private boolean isGuide = false;

	private View redDot;
	private EntryModelImpl model;
	private ProgressDialog mProgressDialog;
	/**
	 * Holds the update URL while the storage permission is being asked for, so
	 * onRequestPermissionsResult can start the download afterwards.
	 */
	private String mDownloadUrl;
	private LocalBroadcastManager mBroadcastManager;
	private BroadcastReceiver mReceiver;
	private IntentFilter filter;
	/**
	 * Each branch hides the other three fragments and shows the chosen one, creating and adding it
	 * only on its first selection. Fragments are hidden rather than replaced, so each tab keeps
	 * its state across switches, and the field is set before commit, so code running right after
	 * setChecked already sees a non-null fragment.
	 */
	private RadioGroup.OnCheckedChangeListener mCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.radio_news) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (mFragmentNews != null) {
					transaction.show(mFragmentNews);
				}
				if (mFragmentH5Kuaixun != null) {
					transaction.hide(mFragmentH5Kuaixun);
				}
				if (mFragmentH5Live != null) {
					transaction.hide(mFragmentH5Live);
				}

				if (mFragmentMy != null) {
					transaction.hide(mFragmentMy);
				}
				if (mFragmentNews == null) {
					mFragmentNews = NewsFragment.newInstance();
					transaction.add(R.id.container, mFragmentNews);
				}
				transaction.commit();
			} else if (checkedId == R.id.radio_member) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (mFragmentNews != null) {
					transaction.hide(mFragmentNews);
				}
				if (mFragmentH5Kuaixun != null) {
					transaction.show(mFragmentH5Kuaixun);
				}
				if (mFragmentH5Live != null) {
					transaction.hide(mFragmentH5Live);
				}

				if (mFragmentMy != null) {
					transaction.hide(mFragmentMy);
				}
				if (mFragmentH5Kuaixun == null) {
					mFragmentH5Kuaixun = H5KuaiXunFragment.newInstance();
					transaction.add(R.id.container, mFragmentH5Kuaixun);
				}
				transaction.commit();
			} else if (checkedId == R.id.radio_hangqing) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (mFragmentNews != null) {
					transaction.hide(mFragmentNews);
				}
				if (mFragmentH5Kuaixun != null) {
					transaction.hide(mFragmentH5Kuaixun);
				}
				if (mFragmentH5Live != null) {
					transaction.show(mFragmentH5Live);
				}

				if (mFragmentMy != null) {
					transaction.hide(mFragmentMy);
				}
				if (mFragmentH5Live == null) {
					mFragmentH5Live = H5LiveFragment.newInstance();
					transaction.add(R.id.container, mFragmentH5Live);
				}
				transaction.commit();
			} else if (checkedId == R.id.radio_me) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (mFragmentNews != null) {
					transaction.hide(mFragmentNews);
				}
				if (mFragmentH5Kuaixun != null) {
					transaction.hide(mFragmentH5Kuaixun);
				}
				if (mFragmentH5Live != null) {
					transaction.hide(mFragmentH5Live);
				}
				if (mFragmentMy != null) {
					transaction.show(mFragmentMy);
				}
				if (mFragmentMy == null) {
					mFragmentMy = MyFragment.newInstance();
					transaction.add(R.id.container, mFragmentMy);
				}
				transaction.commit();
			}
		}
	};

	/**
	 * These four fields are the only handle on the tab fragments; onCreate re-links them after
	 * recreation, so the listener never adds a second copy of a fragment that the FragmentManager
	 * restored.
	 */
	private NewsFragment mFragmentNews;


	private MyFragment mFragmentMy;//我的
	private H5LiveFragment mFragmentH5Live;//直播
	private H5KuaiXunFragment mFragmentH5Kuaixun;//会员


	/**
	 * Wires the tabs, starts the gift-list and ask-stock-code fetches, reads user info when logged
	 * in, and requests the config that drives the privacy and version checks. It also registers
	 * the receiver and the RxBus subscription that onDestroy releases.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		setContentView(R.layout.activity_entry);
		isGuide = getIntent().getBooleanExtra("isGuide", false);
		if (savedInstanceState != null) {
			// After recreation the FragmentManager has already re-added the fragments, so they are
			// looked up by type and stored in the fields; otherwise the tab listener would see
			// null fields and add duplicates over them.
			for (Fragment f : getSupportFragmentManager().getFragments()) {
				if (f instanceof NewsFragment) mFragmentNews = (NewsFragment) f;
				else if (f instanceof H5KuaiXunFragment) mFragmentH5Kuaixun = (H5KuaiXunFragment) f;
				else if (f instanceof H5LiveFragment) mFragmentH5Live = (H5LiveFragment) f;
				else if (f instanceof MyFragment) mFragmentMy = (MyFragment) f;
			}
		}
		// The listener must be set before setChecked, because checking the news button is what
		// fires it and creates the first NewsFragment. mRadioGroupBottomBar is non-null here only
		// if bindViews has already run.
		mRadioGroupBottomBar.setOnCheckedChangeListener(mCheckedListener);
		mRadioNews.setChecked(true);//初始进来显示那项对应的fragment
		//网络请求
		model = new EntryModelImpl(this, mTag);
		// Results come back through the OnEntryListener callbacks below, such as
		// onSaveGiftSignature and onSaveAskStockCodeSignature.
		model.getGiftList();
		model.getAskStockCodeList();
		if (LiveApplication.getInstance().isLogin()) {
			readUserInfo();
		}
		// Started regardless of login state; its listener decides whether the privacy dialog or
		// the version check comes next.
		getConfig();

		// 使用LocalBroadcastManager来进行发送和接收本地广播处理消息
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// A login and an explicit refresh request are handled the same way, by re-fetching
				// the user info.
				if ("login_success".equals(action)) {
					readUserInfo();
				} else if ("read_userinfo".equals(action)) {
					readUserInfo();
				} else if ("adv_96".equals(action)) {
					String alias = intent.getStringExtra("alias");
					jumpAdv96(alias);
				} else if ("jump_2_kcb".equals(action)) {
					//跳新闻的科创板页面
					mRadioNews.setChecked(true);
					// Checking the news button runs the tab listener synchronously, which assigns
					// mFragmentNews if needed, so the field is non-null by the time page 3 is
					// selected.
					mFragmentNews.setPage(3);

				}
			}
		};

		filter = new IntentFilter();
		filter.addAction("login_success");
		filter.addAction("read_userinfo");
		filter.addAction("adv_96");
		filter.addAction("jump_2_kcb");//跳到新闻的科创板
		mBroadcastManager.registerReceiver(mReceiver, filter);



		// The red dot is shown only when logged in and the pushed count is above zero; a
		// logged-out user always has it hidden. For example, a count of 2 with no login still
		// hides the dot.
		mSubscription = RxBus.getInstance().toObservable(LocalMsgCount.class)
				.subscribe(new Action1<LocalMsgCount>() {
					@Override
					public void call(LocalMsgCount count) {
						if (LiveApplication.getInstance().isLogin()) {
							if (count.getCount() > 0)
								redDot.setVisibility(View.VISIBLE);
							else
								redDot.setVisibility(View.GONE);
						} else {
							redDot.setVisibility(View.GONE);
						}
					}
				});
	}


	/**
	 * Runs on every return to the screen: clears the push badge and refreshes the red dot, first
	 * from the cached count and then by asking the server for a new one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.setBadgeNumber(getApplicationContext(), 0);

		// 显示消息数量
		if (LiveApplication.getInstance().isLogin()) {
			// The cached count gives immediate feedback; the request below updates that count
			// through msgCountListener once the server replies.
			if (LiveApplication.getInstance().getNewMsgCount() > 0)
				redDot.setVisibility(View.VISIBLE);
			else
				redDot.setVisibility(View.GONE);
			new MsgCountModelImpl(msgCountListener, mTag).getUserNewMsgCount();
		} else {
			redDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the unread messages of the categories that 我的消息 lists; setNewMsgCount tells the
	 * red dot.
	 */
	private OnGetObjListener<MsgCount> msgCountListener = new OnGetObjListener<MsgCount>() {
		@Override
		public void onGetObjSuccess(MsgCount count) {
			// Null category counts count as zero, so counts of 2, null, 1 and 0 give a total of 3.
			int total = 0;
			for (Integer n : new Integer[]{count.getSys_msg_count(), count.getDatabank_msg_count(),
					count.getCoupon_msg_count(), count.getPnote_msg_count()}) {
				total += n == null ? 0 : n;
			}
			LiveApplication.getInstance().setNewMsgCount(total);
		}

		// A failed count request is ignored, and the previously cached count stays in place.
		@Override
		public void onError(Integer code, String msg, VolleyError error) {
		}
	};

	/**
	 * Releases everything onCreate registered, so no broadcast or RxBus event reaches a destroyed
	 * activity; it also cancels Picasso requests tagged with this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBroadcastManager.unregisterReceiver(mReceiver);
		Picasso.with(getApplicationContext()).cancelTag(this);
		if (null != mSubscription && !mSubscription.isUnsubscribed())
			mSubscription.unsubscribe();
	}

	/**
	 * Only three of the tab buttons are kept as fields; the "me" button is handled only through
	 * its id in the tab listener.
	 */
	@Override
	public void bindViews() {
		mRadioGroupBottomBar = (RadioGroup) findViewById(R.id.radiogroup_bottom_bar);
		mRadioNews = (RadioButton) findViewById(R.id.radio_news);
		mRadioKuaiXun = (RadioButton) findViewById(R.id.radio_member);
		mRadioLive = (RadioButton) findViewById(R.id.radio_hangqing);

		redDot = findViewById(R.id.red_dot);
	}

	// Android6.0需要获取权限
	private void requestPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
		}
	}

	/**
	 * 获取剪切板内容
	 */
	private void getAppLink() {
		// Opens a shared news link that was left on the clipboard. It is called only after the
		// user accepts the privacy dialog.
		try {
			// 获取剪切板管理器
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = null;
			if (clipboardManager != null) {
				clipData = clipboardManager.getPrimaryClip();
			}
			// 判断剪切板有无内容
			if (clipData != null && clipData.getItemCount() > 0) {
				// Only the first clip item is inspected; null or empty text ends the method
				// without any effect.
				CharSequence content = clipData.getItemAt(0).getText();
				if (content == null || TextUtils.isEmpty(content.toString()))
					return;
				String str = content.toString();
					// All four markers must appear in the raw clipboard text before anything is
					// decoded, so unrelated clipboard text is left alone.
					if (str.contains("stockstarlive") && str.contains("category") && str.contains("news_id") && str.contains("type")) {
					// 解码剪切板内容
					String newStr = URLDecoder.decode(str, "UTF-8");
					// 去掉链接前缀
					StringBuilder builder = new StringBuilder(newStr);

					// Removes everything up to and including the first '?', leaving the JSON that
					// follows it, for example text?{"type":3,...} becomes {"type":3,...}. With no
					// '?', indexOf gives -1, nothing is deleted, and the whole text is parsed.
					builder.delete(0, builder.indexOf("?") + 1);

					String jsonStr = builder.toString();
					// Malformed JSON throws JsonSyntaxException, which the catch below only logs.
					LinkBean bean = new Gson().fromJson(jsonStr, LinkBean.class);
					// 启动对应页面
					if(bean.getType() == 3) {
						Intent intent = new Intent(this, CostNewsDetailActivity.class);
						intent.putExtra("news_id", bean.getNews_id());
						intent.putExtra("category", String.valueOf(bean.getCategory()));
						startActivity(intent);
					}else {
						Intent intent = new Intent(this, FreeNewsDetailActivity.class);
						intent.putExtra("news_id", bean.getNews_id());
						startActivity(intent);
					}
					// 覆盖剪切板内容，避免重复跳转
					ClipData clip = ClipData.newPlainText("OcrText", "zqzx");
					// The replacement text lacks the required markers, so the same link does not
					// open again on the next call.
					clipboardManager.setPrimaryClip(clip);
				}
			}
		} catch (NullPointerException | com.google.gson.JsonSyntaxException e) {
			Log.e("getAppLink", e.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty signatures are ignored; otherwise the value is written with commit(), which blocks
	 * until saved, and is also cached on the application object.
	 */
	@Override
	public void onSaveGiftSignature(String resultSignature) {
		if (TextUtils.isEmpty(resultSignature))
			return;

		SharedPreferences settings = getSharedPreferences("settings", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("gift_signature", resultSignature);
		editor.commit();
		LiveApplication.getInstance().setGiftSignature(resultSignature);
	}

	/**
	 * Same handling as the gift signature, under its own key.
	 */
	@Override
	public void onSaveAskStockCodeSignature(String resultSignature) {
		if (TextUtils.isEmpty(resultSignature))
			return;

		SharedPreferences settings = getSharedPreferences("settings", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ask_stock_code_signature", resultSignature);
		editor.commit();
		LiveApplication.getInstance().setAskStockCodeSignature(resultSignature);
	}

	@Override
	public void onUploadSuccess() {
	}

	@Override
	public void onGetConfigSuccess(AndroidConfig androidConfig) {
	}

	@Override
	public void onReadUserInfoSuccess(UserInfo userInfo) {
	}

	@Override
	public void onError(Integer code, String msg, VolleyError error) {
		ErrorUtils.onError(this, code, msg, error);
	}

	/**
	 * Compares the server version and the optional minimum version from version_config against the
	 * installed version code. With installed 50: version 52 and minimum 51 give a forced update;
	 * version 52 and minimum 49 give an optional one; version 50 shows nothing even if the minimum
	 * is higher, because showUpdateDialog returns when isUpdate is false.
	 */
	@Override
	public void onCheckSuccess(UpdateInfo update) {
		if (update == null)
			return;

		Integer version = update.getVersion();
		VersionConfig versionConfig = TextUtils.isEmpty(update.getVersion_config()) ? null : new Gson().fromJson(update.getVersion_config(), VersionConfig.class);
		Integer minVersion = versionConfig != null ? versionConfig.getMin_version() : null;

		showUpdateDialog(version != null && version > VersionUtil.getVersionCode(getApplicationContext()), minVersion != null && minVersion > VersionUtil.getVersionCode(getApplicationContext()), update);
	}

	@Override
	public void onCheckError(Integer code, String msg, VolleyError error) {
		ErrorUtils.onError(this, code, msg, error);
	}

	/**
	 * 连续点击退出应用
	 */
	private long exitTime = 0;

	/**
	 * In the member or live tab, the H5 fragment may use the back press first, for in-page
	 * navigation; otherwise two presses within 2000 ms are needed to leave.
	 */
	@Override
	public void onBackPressed() {
		    if(mRadioKuaiXun.isChecked()){
			if (mFragmentH5Kuaixun.onBackPressed()) {
				return;
			}
		}else if(mRadioLive.isChecked()) {
					if (mFragmentH5Live.onBackPressed()) {
						return;
					}
			}
			// Example: exitTime 0 and a press at 10000 give a gap of 10000, above 2000, so a hint
			// shows and exitTime becomes 10000; a press at 11500 gives a gap of 1500 and leaves,
			// while a press at 12500 gives 2500 and shows the hint again.
			long currentTime = System.currentTimeMillis();
			if ((currentTime - exitTime) > 2000) {
				ToastUtils.showText(getApplicationContext(),R.string.exit_hint);
				exitTime = currentTime;
			} else {
					super.onBackPressed();
			}
	}


	/**
	 * Does nothing unless isUpdate is true. A forced update cannot be dismissed by tapping
	 * outside, and its "later" button exits the app, so the user can only update or quit.
	 */
	private void showUpdateDialog(boolean isUpdate, final boolean forceUpdate, UpdateInfo updateInfo) {
		if (!isUpdate)
			return;

		final String downloadUrl = updateInfo.getApp_url();
		AlertDialog.Builder builder = new AlertDialog.Builder(EntryActivity.this, R.style.SupportNormalDialog);
		builder.setTitle(R.string.find_new_version);
		builder.setMessage(updateInfo.getUpdate_note());
		builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (forceUpdate)
					LiveApplication.getInstance().exit();
			}
		});
		builder.setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without storage permission, the request code carries the force flag (111 forced,
				// 112 optional) and the URL is stored in mDownloadUrl, because
				// onRequestPermissionsResult only receives the request code.
				if (ActivityCompat.checkSelfPermission(EntryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					EntryActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, forceUpdate ? 111 : 112);
					mDownloadUrl = downloadUrl;
					return;
				}
				download(downloadUrl, forceUpdate);
			}
		});
		builder.setCancelable(!forceUpdate);
		builder.show();
	}

	/**
	 * Starts indeterminate until the first progress callback; the max of 100 matches the percent
	 * that inProgress computes, and the null number format hides the count text under the bar.
	 */
	private void showProgressDialog() {
		mProgressDialog = new ProgressDialog(EntryActivity.this, R.style.update_progress_dialog);
		mProgressDialog.setTitle("正在下载");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressNumberFormat(null);
		mProgressDialog.setMax(100);
		mProgressDialog.show();
	}

	/**
	 * Shows the progress dialog, downloads the APK into cache/download/fenvoria, checks its
	 * signature and hands it to the system installer. On a download error or a signature mismatch,
	 * a forced update exits the app instead of continuing.
	 */
	private void download(String url, final boolean forceUpdate) {
		showProgressDialog();
		String path = getCacheDir().toString() + "/download/";
		if (TextUtils.isEmpty(path)) {
			if (mProgressDialog != null)
				mProgressDialog.cancel();
			ToastUtils.showText(getApplicationContext(), R.string.check_hint);
			if (forceUpdate)
				LiveApplication.getInstance().exit();
			return;
		}
		final File file = new File(path, "fenvoria");
		if (!file.exists()) {
			// mkdirs creates the missing download parent as well, so the callback always has a
			// directory to write into.
			file.mkdirs();
		}

		// The timestamp in the file name gives every download a new file under
		// cache/download/fenvoria, so an earlier file is never overwritten.
		OkHttpUtils.get().url(url).build().execute(new FileCallBack(file.getAbsolutePath(), "SSLiveApp_" + System.currentTimeMillis() + ".apk") {
			@Override
			public void inProgress(float progress, long total) {
				// Progress arrives as a fraction from 0 to 1, so 0.375 shows as 37 on the 0 to 100
				// bar.
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setProgress((int) (progress * 100));
			}

			@Override
			public void onError(Call call, Exception e) {
				if (mProgressDialog != null)
					mProgressDialog.cancel();
				ToastUtils.showText(getApplicationContext(), R.string.download_failed);
				if (forceUpdate)
					LiveApplication.getInstance().exit();
			}

			@Override
			public void onResponse(File response) {
				if (mProgressDialog != null)
					mProgressDialog.cancel();

				// A file that fails the signature check is deleted before anything opens it, so it
				// never reaches the installer.
				if (!isSignedByThisApp(response)) {
					response.delete();
					ToastUtils.showText(getApplicationContext(), R.string.download_failed);
					if (forceUpdate)
						LiveApplication.getInstance().exit();
					return;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) //判断版本是否在7.0以上
				{
					Uri apkUri =
							FileProvider.getUriForFile(EntryActivity.this, "com.fenbenex.live.fileprovider", response); //在AndroidManifest中的android:authorities值
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				} else {
					intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
				}
				// Needed to start the installer as a new task from this callback.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				if (forceUpdate)
					LiveApplication.getInstance().exit();
			}
		});
	}

	/**
	 * Accepts the APK only if it carries the same package name as this app and exactly the same
	 * set of signing certificates as the installed copy. Comparing sets ignores order and
	 * duplicates; a missing archive, missing signatures or a lookup failure all return false.
	 */
	private boolean isSignedByThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null)
				return false;
			return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Resumes a download that was paused for permission: request code 111 means forced and 112
	 * optional. grantResults is not consulted, so the download starts whichever way the user
	 * answered.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 111 || requestCode == 112) {
			boolean forceUpdate = requestCode == 111;
			download(mDownloadUrl, forceUpdate);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private Subscription mSubscription;

	/**
	 * Posted with session parameters, so it needs a logged-in session; the result is handled in
	 * readUserInfoListener.
	 */
	private void readUserInfo() {
		new SStarRequestBuilder<UserInfo>()
				.url(UrlHelper.getNewApiUrl("v2/user/info"))
				.post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<UserInfo>>() {
				}.getType())

				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(readUserInfoListener)
				.build()
				.execute();
	}

	/**
	 * Sent without post() and without a session parameter, so it works before login;
	 * configListener carries on the start-up chain.
	 */
	private void getConfig() {
		new SStarRequestBuilder<ConfigInfo>()
				.url(UrlHelper.getNewApiUrl("config/info"))
				.tag(mTag)
				.type(new TypeToken<BaseBean<ConfigInfo>>() {
				}.getType())

				.addParamsIP()
				.addParamsSource()
				.setListener(configListener)
				.build()
				.execute();
	}

	private SStarRequestListener<UserInfo> readUserInfoListener = new SStarRequestListener<UserInfo>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onEnd() {
		}

		@Override
		public void onSuccess(BaseBean<UserInfo> baseBean) {
			// The response is saved first and then read back, so the application holds the same
			// UserInfo that storage returns. MyFragment refreshes only once its tab's view is up;
			// a tab still being added reads the saved info in its own onResume.
			SharedPreferencesUtils.setUserinfo(getApplicationContext(), baseBean.getData());
			UserInfo info = SharedPreferencesUtils.getUserInfo(getApplicationContext());
			LiveApplication.getInstance().setUserInfo(info);
			if (mFragmentMy != null && mFragmentMy.getView() != null) {
				mFragmentMy.init();
			}
		}

		@Override
		public void onFailure(Integer integer, String s, VolleyError volleyError) {
		}
	};
	private SStarRequestListener<ConfigInfo> configListener = new SStarRequestListener<ConfigInfo>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onEnd() {
		}

		@Override
		public void onSuccess(BaseBean<ConfigInfo> baseBean) {
			// The config is stored on the application object before the privacy check, which reads
			// privacy_version and privacy_content from it.
			LiveApplication.getInstance().configInfo = baseBean.getData();
			// 检测用户隐私更新弹窗
			checkUserPrivate();
		}

		@Override
		public void onFailure(Integer integer, String s, VolleyError volleyError) {
			// Without a config there is no privacy version to compare, so the privacy step is
			// skipped and the version check runs directly.
			model.checkVersion();
		}
	};


	/**
	 * Handles the alias sent with an "adv_96" broadcast. Tab aliases check the matching radio
	 * button, which fires the tab listener; "KCBHQ" opens a stock list with flag 3; any other
	 * alias is looked up in the product list built into the code.
	 */
	private void jumpAdv96(final String alias) {
		switch (alias) {
			case "HY"://会员
				RadioButton radio_member = (RadioButton) findViewById(R.id.radio_member);

				radio_member.setChecked(true);
				break;
			case "ZXG"://自选股
				RadioButton radio_zixuan = (RadioButton) findViewById(R.id.radio_zixuan);

				radio_zixuan.setChecked(true);
				break;
			case "HQ"://行情

				RadioButton radio_hangqing = (RadioButton) findViewById(R.id.radio_hangqing);

				radio_hangqing.setChecked(true);
				break;
			case "KCBHQ": {//科创板
				Intent intent = new Intent(EntryActivity.this, StockAreaItemListActivity.class);
				intent.putExtra("flag", 3);
				intent.putExtra("title", "科创板");
				startActivity(intent);
				break;
			}

			default://产品

				//原生的数据
				String strProductMenuList = "[\n"
						+ "    {\n"
						+ "        \"product_category\": 1,\n"
						+ "        \"product_name\": \"投资图谱\",\n"
						+ "        \"product_alias\": \"TZTP\",\n"
						+ "        \"product_type\": 1,\n"
						+ "        \"product_link\": null,\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/TZTP@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/TZTP@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/TZTP@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 1,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": \"上市公司股东关系深度挖掘\",\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": null\n"
						+ "    },\n"
						+ "    {\n"
						+ "        \"product_category\": 1,\n"
						+ "        \"product_name\": \"科创板IPO\",\n"
						+ "        \"product_alias\": \"KCBIPO\",\n"
						+ "        \"product_type\": 1,\n"
						+ "        \"product_link\": null,\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/DZJY@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/DZJY@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/DZJY@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 0,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": null,\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": null\n"
						+ "    },\n"
						+ "    {\n"
						+ "        \"product_category\": 2,\n"
						+ "        \"product_name\": \"新股日历\",\n"
						+ "        \"product_alias\": \"XGRL\",\n"
						+ "        \"product_type\": 2,\n"
						+ "        \"product_link\": \"http://mobile.portal.example/app/ipo?1=1\",\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/XGRL@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/XGRL@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/XGRL@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 1,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": \"新股申购、次新炒作必看\",\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": \"http://mobile.news.example/app/ipo/QuestionList?1=1\"\n"
						+ "    },\n"
						+ "    {\n"
						+ "        \"product_category\": 2,\n"
						+ "        \"product_name\": \"大宗交易\",\n"
						+ "        \"product_alias\": \"DZJY\",\n"
						+ "        \"product_type\": 1,\n"
						+ "        \"product_link\": null,\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/DZJY@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/DZJY@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/DZJY@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 1,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": \"大宗折溢价一目了然，主力意图快速识别\",\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": null\n"
						+ "    },\n"
						+ "    {\n"
						+ "        \"product_category\": 2,\n"
						+ "        \"product_name\": \"k线实战分析\",\n"
						+ "        \"product_alias\": \"KXSZFX\",\n"
						+ "        \"product_type\": 2,\n"
						+ "        \"product_link\": \"http://wx.portal.example/h5/index.html#/k_line_index\",\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 0,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": null,\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": null\n"
						+ "    },\n"
						+ "    {\n"
						+ "        \"product_category\": 2,\n"
						+ "        \"product_name\": \"股票指标图解\",\n"
						+ "        \"product_alias\": \"GPZBTJ\",\n"
						+ "        \"product_type\": 2,\n"
						+ "        \"product_link\": \"http://wx.portal.example/h5/index.html#/tujie\",\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 0,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": null,\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": null\n"
						+ "    },\n"
						+ "    {\n"
						+ "        \"product_category\": 2,\n"
						+ "        \"product_name\": \"证券词典\",\n"
						+ "        \"product_alias\": \"ZQCD\",\n"
						+ "        \"product_type\": 2,\n"
						+ "        \"product_link\": \"http://wx.portal.example/h5/index.html#/search\",\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/JTTJ@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 0,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": null,\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": null\n"
						+ "    },\n"
						+ "    {\n"
						+ "        \"product_category\": 2,\n"
						+ "        \"product_name\": \"收益计算器\",\n"
						+ "        \"product_alias\": \"SYJSQ\",\n"
						+ "        \"product_type\": 1,\n"
						+ "        \"product_link\": null,\n"
						+ "        \"product_img\": {\n"
						+ "            \"img2\": \"http://img.portal.example/portalapp/ProductMenu/SYJSQ@2x.png?201811123\",\n"
						+ "            \"img3\": \"http://img.portal.example/portalapp/ProductMenu/SYJSQ@3x.png?201811123\",\n"
						+ "            \"img4\": \"http://img.portal.example/portalapp/ProductMenu/SYJSQ@4x.png?201811123\"\n"
						+ "        },\n"
						+ "        \"product_id\": null,\n"
						+ "        \"sub_product_id\": null,\n"
						+ "        \"need_login\": 0,\n"
						+ "        \"product_memo\": null,\n"
						+ "        \"product_desc\": \"辅助计算助您厘清交易价差\",\n"
						+ "        \"product_cc\": null,\n"
						+ "        \"product_market\": null,\n"
						+ "        \"product_help\": null\n"
						+ "    }\n"
						+ "]";

				// Only aliases present in this embedded list get past the lookup below; an unknown
				// alias returns without doing anything.
				List<ProductMenu> listProductMenu = new Gson().fromJson(strProductMenuList, new TypeToken<List<ProductMenu>>() {
				}.getType());


				ProductMenu productMenu = null;
				for (ProductMenu pro : listProductMenu) {
					if (pro.getProduct_alias().equals(alias)) {
						productMenu = pro;
						break;
					}
				}
				// 本地列表中没有该产品
				if (productMenu == null) {
					return;
				}

				//判断是否需要登录
				if (!LiveApplication.getInstance().isLogin() && productMenu.getNeed_login() != 0) {
					showLoginDialog();
					return;
				}
				if ("ZNZG".equals(productMenu.getProduct_alias())) {
					Intent intento = new Intent(this, BidaAnalysisIndexActivity.class);
					startActivity(intento);
				} else if ("DSJHS".equals(productMenu.getProduct_alias()) || "CMFB".equals(productMenu.getProduct_alias()) ||
						"XSKX".equals(productMenu.getProduct_alias()) || "JDZB".equals(productMenu.getProduct_alias())) {
					// Of the four aliases in this group, only "DSJHS" starts anything, through the
					// membership check.
					if ("DSJHS".equals(productMenu.getProduct_alias())) {
						checkMember();
					}
				} else if ("ZLSD".equals(productMenu.getProduct_alias()) || "ZJLX".equals(productMenu.getProduct_alias())) {
					Intent intent = new Intent(EntryActivity.this, SSWebActivity.class);
					// Parameters are appended with '&', so the product link must already carry a
					// query, for example ...?a=1 becomes ...?a=1&from=android&uv=<device id>.
					intent.putExtra("url", productMenu.getProduct_link() + "&from=android" +
							"&uv=" + PhoneUtils.getUniqueDeviceId());
					intent.putExtra("help_url", productMenu.getProduct_help());
					intent.putExtra("product_alias", productMenu.getProduct_alias());
					startActivity(intent);
				} else if ("XTXG".equals(productMenu.getProduct_alias())) {
					Intent intent = new Intent(EntryActivity.this, XingTaiXuanGuIndexActivity.class);
					startActivity(intent);
				} else if ("SYJSQ".equals(productMenu.getProduct_alias())) {
					Intent intento = new Intent(this, IncomeComputerActivity.class);
					startActivity(intento);
				} else if ("XGRL".equals(productMenu.getProduct_alias())) {
					String strurl = productMenu.getProduct_link() + "&from=android" +
							"&uv=" + PhoneUtils.getUniqueDeviceId();
					Intent intento = new Intent(this, SSWebActivity.class);
					intento.putExtra("url", strurl);
					intento.putExtra("help_url", productMenu.getProduct_help());
					intento.putExtra("product_alias", productMenu.getProduct_alias());
					startActivity(intento);
				} else if ("AHGBJ".equals(productMenu.getProduct_alias())) {
					Intent intento = new Intent(this, AHStockActivity.class);
					intento.putExtra("url", productMenu.getProduct_help());
					startActivity(intento);
				}else if ("DYQJT".equals(productMenu.getProduct_alias())) {
					Intent intent = new Intent(EntryActivity.this, LocalityPanoramaActivity.class);
					startActivity(intent);
				} else if ("DZJY".equals(productMenu.getProduct_alias())) {
					Intent intent = new Intent(EntryActivity.this, BlockTradeActivity.class);
					startActivity(intent);
				} else if ("JDTJ".equals(productMenu.getProduct_alias())) {
					Intent intent = new Intent(EntryActivity.this, StageCountActivity.class);
					startActivity(intent);
				} else if ("KXSZFX".equals(productMenu.getProduct_alias()) ||
						"GPZBTJ".equals(productMenu.getProduct_alias()) ||
						"ZQCD".equals(productMenu.getProduct_alias())) {
					Intent intent = new Intent(EntryActivity.this, SSWebActivity.class);
					intent.putExtra("url", productMenu.getProduct_link());
					intent.putExtra("product_alias", productMenu.getProduct_alias());
					startActivity(intent);
				} else if ("KCBIPO".equals(productMenu.getProduct_alias())) {
					Intent intent = new Intent(EntryActivity.this, KCBActivity.class);
					startActivity(intent);
				}
			}

	}

	/**
	 * @description: 验证是否具有即时荐股权限
	 */
	private void checkMember() {
		// Sent with session parameters; memberListener picks the page to open from the reply.
		new SStarRequestBuilder<MemberCheck>()
				.url(UrlHelper.getNewApiUrl("user/member_service/check"))
				.tag(mTag)
				.type(new TypeToken<BaseBean<MemberCheck>>() {
				}.getType())
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(memberListener)
				.build()
				.execute();
	}

	private SStarRequestListener<MemberCheck> memberListener = new SStarRequestListener<MemberCheck>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onEnd() {
		}

		@Override
		public void onSuccess(BaseBean<MemberCheck> baseBean) {
			// Any non-null data counts as membership and opens the analysis page flagged with
			// is_dsj; null data opens a web page instead. A failed request opens nothing.
			MemberCheck memberCheck = baseBean.getData();
			if (memberCheck != null) {
				Intent intent = new Intent(EntryActivity.this, BidaAnalysisIndexActivity.class);
				intent.putExtra("is_dsj", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(EntryActivity.this, SSWebActivity.class);
				intent.putExtra("url", "http://wap.news.example/hb/APP/SSVIP/history.html");
				startActivity(intent);
			}
		}

		@Override
		public void onFailure(Integer integer, String s, VolleyError volleyError) {
		}
	};

	/**
	 * @description: 验证账号隐私更新弹窗
	 */
	private void checkUserPrivate() {
		// Logged-in users are checked against the server; logged-out users are checked against the
		// privacy version stored locally in "settings".
		if (LiveApplication.getInstance().isLogin()) {
			checkUserPrivacy();
		} else {
			//未登录时按本地保存的隐私版本判断是否弹窗
			SharedPreferences settings = getSharedPreferences("settings", 0);
			settings.getBoolean("is_show_user_private_dialog", false);
			int privateVersion = settings.getInt("privacy_version", 0);
			// The stored version defaults to 0, so a first run with any config version above 0
			// shows the dialog. Example: stored 2 and config 3 show it; config 2 goes straight to
			// the version check.
			if (!isGuide && LiveApplication.getInstance().configInfo.privacy_version > privateVersion) {
				showUserPrivateDialog(LiveApplication.getInstance().configInfo.privacy_content);
			} else {
				model.checkVersion();
			}
		}
	}

	/**
	 * @description: 用户隐私弹窗
	 */
	private void showUserPrivateDialog(String privacy_content) {
		// Both buttons lead on to the version check: for logged-in agreement it runs after the
		// confirm request, and in every other case it runs here.
		new UserPrivateDialog(this, privacy_content) {
			@Override
			public void buttonOK() {
				// Logged-in users record consent through the server, with the stored version
				// written by confirmPrivacyListener; logged-out users have the config version
				// written locally straight away.
				if (LiveApplication.getInstance().isLogin()) {
					confirmUserPrivacy();
				} else {
					SharedPreferences settings = getSharedPreferences("settings", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("is_show_user_private_dialog", true);
					editor.putInt("privacy_version", LiveApplication.getInstance().configInfo.privacy_version);
					editor.apply();
					model.checkVersion();
				}
				// 用户同意后才执行
				LiveApplication.getInstance().initChannelValue();
				// The channel value is set up and the clipboard link is read only after agreement,
				// so neither happens if the user declines.
				getAppLink();
			}

			@Override
			public void buttonNotOk() {
				// Declining records that the dialog was shown but leaves privacy_version as it
				// was, so a logged-out user gets the dialog again on the next config check. It
				// also turns off the push preference and JCollectionAuth collection consent before
				// moving on to the version check.
				SharedPreferences mySharePreferences = getSharedPreferences("settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharePreferences.edit();
				editor.putBoolean("is_show_user_private_dialog", true);
				editor.apply();
				SharedPreferences preferencesPrivay = getSharedPreferences("privacy", MODE_PRIVATE);
				SharedPreferences.Editor editorPrivate = preferencesPrivay.edit();
				editorPrivate.putBoolean("is_open_push", false);
				editorPrivate.apply();
				JCollectionAuth.setAuth(getApplicationContext(), false);
				model.checkVersion();
				cancel();
			}
		}.show();
	}

	/**
	 * @description: 验证是否需要弹窗
	 */
	private void checkUserPrivacy() {
		// Sent with session parameters; the reply is stored in userPrivacy by
		// checkPrivacyListener.
		new SStarRequestBuilder<UserPrivacy>()
				.url(UrlHelper.getNewApiUrl("privacy/check"))
				.tag(mTag)
				.type(new TypeToken<BaseBean<UserPrivacy>>() {
				}.getType())

				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(checkPrivacyListener)
				.build()
				.execute();
	}

	/**
	 * @description: 确认用户隐私调用接口
	 */
	private void confirmUserPrivacy() {
		// Sends the version from the last privacy check, so it may only run after
		// checkPrivacyListener has set userPrivacy.
		new SStarRequestBuilder<Object>()
				.url(UrlHelper.getNewApiUrl("privacy/comfrim"))
				.post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<Object>>() {
				}.getType())

				.addParams("version", String.valueOf(userPrivacy.version))
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(confirmPrivacyListener)
				.build()
				.execute();
	}

	/**
	 * Last privacy check result; confirmUserPrivacy sends its version and confirmPrivacyListener
	 * stores it.
	 */
	UserPrivacy userPrivacy;
	private SStarRequestListener<UserPrivacy> checkPrivacyListener = new SStarRequestListener<UserPrivacy>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onEnd() {
		}

		@Override
		public void onSuccess(BaseBean<UserPrivacy> baseBean) {

			userPrivacy = baseBean.getData();
			//获取配置文件中的值
			SharedPreferences settings = getSharedPreferences("settings", 0);
			int privateVersion = settings.getInt("privacy_version", 0);
			// When an update is flagged, the server version is compared with the stored one.
			// Example with 4 stored: server 3 is confirmed silently and 3 is then stored; server 4
			// moves on to the version check; server 5 shows the dialog.
			if (userPrivacy.is_update) {
				if (userPrivacy.version < privateVersion) {
					confirmUserPrivacy();
				} else if (userPrivacy.version == privateVersion) {
					model.checkVersion();
				} else {
					showUserPrivateDialog(userPrivacy.privacy_content);
				}
			} else {
				model.checkVersion();
			}

		}

		@Override
		public void onFailure(Integer integer, String s, VolleyError volleyError) {
			// A failed check does not block start-up; the version check runs anyway.
			model.checkVersion();
		}
	};
	private SStarRequestListener<Object> confirmPrivacyListener = new SStarRequestListener<Object>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onEnd() {
		}

		// Consent is saved locally only after the server accepts it; the stored version is the one
		// from the privacy check, which may lower the previous value.
		@Override
		public void onSuccess(BaseBean<Object> baseBean) {
			SharedPreferences mySharePreferences = getSharedPreferences("settings", MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharePreferences.edit();
			editor.putBoolean("is_show_user_private_dialog", true);
			editor.putInt("privacy_version", userPrivacy.version);
			editor.apply();
			model.checkVersion();
		}

		@Override
		public void onFailure(Integer integer, String s, VolleyError volleyError) {
			// On failure nothing is stored, so the same privacy version is checked again next
			// time, but start-up still goes on to the version check.
			model.checkVersion();
		}
	};
}
