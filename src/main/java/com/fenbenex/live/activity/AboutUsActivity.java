/*
 * Shows app version and optional ICP number, opens document pages from four links, and runs a
 * manual update check. CheckVersionModelImpl calls back onCheckSuccess or onCheckError. On success
 * the server version and the minimum version from a JSON config are compared with the installed
 * version code to decide between "up to date", optional update and forced update. Accepting
 * downloads the APK to the cache directory with OkHttpUtils and opens the installer. A forced
 * update exits the app if declined, failed or finished. A storage permission request carries the
 * force flag in its request code, and the URL waits in mDownloadUrl until the result comes back.
 */
package com.fenbenex.live.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.UpdateInfo;
import com.fenbenex.live.bean.VersionConfig;
import com.fenbenex.live.model.impl.CheckVersionModelImpl;
import com.fenbenex.live.model.listener.OnCheckVersionListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.VersionUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements OnCheckVersionListener {
    /**
     * Created at the end of onCreate; the update button reads it only when clicked, by which time
     * it is set.
     */
    CheckVersionModelImpl<OnCheckVersionListener> model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mTxtTitle.setText("关于我们");
        String icp = "";
        // The ICP line is appended only when the config has an icp entry whose is_display flag is
        // set.
        if (LiveApplication.getInstance().configInfo.icp != null && LiveApplication.getInstance().configInfo.icp.is_display) {
            icp = "\nicp备案号:" + LiveApplication.getInstance().configInfo.icp.icp_number;
        }
        ((TextView) findViewById(R.id.text_version)).setText("示例应用\n版本号:" + VersionUtil.getVersionName(getApplicationContext()) + icp);
        // Links one and four pass a category and the privacy-API flag; link three passes neither.
        findViewById(R.id.text1).setOnClickListener(v -> {
            Intent intent = new Intent(AboutUsActivity.this, FreeNewsDetailActivity.class);
            intent.putExtra("news_id", "SS,20190729,00000350");
            intent.putExtra("category", "5425");
            intent.putExtra("is_only_show_content", true);
            intent.putExtra("is_show_title", true);
            intent.putExtra("is_use_privacy_api", true);
            startActivity(intent);
        });
        findViewById(R.id.text2).setOnClickListener(v -> {
            Intent intent = new Intent(AboutUsActivity.this, TermActivity.class);
            intent.putExtra("status", 1);
            startActivity(intent);
        });
        findViewById(R.id.text3).setOnClickListener(v -> {
            Intent intent = new Intent(AboutUsActivity.this, FreeNewsDetailActivity.class);
            intent.putExtra("news_id", "SS,20201030,00000605");
            intent.putExtra("is_only_show_content", true);
            intent.putExtra("is_show_title", true);
            startActivity(intent);
        });
        findViewById(R.id.text4).setOnClickListener(v -> {
            Intent intent = new Intent(AboutUsActivity.this, FreeNewsDetailActivity.class);
            intent.putExtra("news_id", "SS,20190729,00000338");
            intent.putExtra("category", "5425");
            intent.putExtra("is_only_show_content", true);
            intent.putExtra("is_show_title", true);
            intent.putExtra("is_use_privacy_api", true);
            startActivity(intent);
        });
        findViewById(R.id.text_update).setOnClickListener(v -> model.checkVersion());

        model = new CheckVersionModelImpl<>(this, mTag);
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void onCheckSuccess(UpdateInfo info) {
        // A null result ends the check with no dialog or toast.
        if (info == null) {
            return;
        }
        Integer versionCodeFromNet = info.getVersion();
        // version_config is a JSON string; when it is empty there is no minimum version, so the
        // update can never be forced.
        VersionConfig config = TextUtils.isEmpty(info.getVersion_config()) ? null : new Gson().fromJson(info.getVersion_config(), VersionConfig.class);
        Integer minVersion = config == null ? null : config.getMin_version();
        // Example: installed code 10, server 12, minimum 11 gives a forced update; minimum 9 or
        // none gives an optional one; server 10 gives the "latest version" toast.
        showUpdateDialog(versionCodeFromNet != null && versionCodeFromNet > VersionUtil.getVersionCode(getApplicationContext()), minVersion != null && minVersion > VersionUtil.getVersionCode(getApplicationContext()), info);
    }

    @Override
    public void onCheckError(Integer errorCode, String msg, VolleyError error) {
        ErrorUtils.onError(this, errorCode, msg, error);
    }

    private void showUpdateDialog(boolean newVersion, final boolean forceUpdate, UpdateInfo info) {
        if (!newVersion) {
            ToastUtils.showText(AboutUsActivity.this, "当前已是最新版本");
            return;
        }
        final String downloadUrl = info.getApp_url();
        AlertDialog.Builder dialog = new AlertDialog.Builder(AboutUsActivity.this, R.style.SupportNormalDialog);
        dialog.setTitle(R.string.find_new_version);
        dialog.setMessage(info.getUpdate_note());
        dialog.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining a forced update exits the whole app rather than just closing the
                // dialog.
                if (forceUpdate) {
                    LiveApplication.getInstance().exit();
                }
            }
        });
        dialog.setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without storage permission the download waits: request code 111 means forced and
                // 112 optional, and the URL is kept for the permission callback.
                if (ActivityCompat.checkSelfPermission(AboutUsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, forceUpdate ? 111 : 112);
                    mDownloadUrl = downloadUrl;
                    return;
                }
                download(downloadUrl, forceUpdate);
            }
        });

        // A forced dialog cannot be dismissed by back or outside touch, so a button must be
        // chosen.
        dialog.setCancelable(!forceUpdate);
        dialog.show();
    }

    private String mDownloadUrl;
    private ProgressDialog mProgressDialog;

    /**
     * Starts indeterminate and switches to a 0 to 100 bar on the first progress callback; it
     * cannot be cancelled by the user.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(AboutUsActivity.this, R.style.update_progress_dialog);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setMax(100);
        mProgressDialog.show();
    }

    private void download(String url, final boolean forceUpdate) {
        showProgressDialog();
        String path = getCacheDir().toString() + "/download/";
        if (!TextUtils.isEmpty(path)) {
            // Each file name carries the current millisecond time, so repeated downloads don't
            // overwrite each other.
            File dir = new File(path, "fenvoria");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            OkHttpUtils.get().url(url).build().execute(
                    new FileCallBack(dir.getAbsolutePath(), "SSLiveApp_" + System.currentTimeMillis() + ".apk") {
                        @Override
                        public void inProgress(float progress, long total) {
                            mProgressDialog.setIndeterminate(false);
                            // Progress arrives as a fraction and is scaled to the 100 maximum,
                            // e.g. 0.37 becomes 37.
                            mProgressDialog.setProgress((int) (progress * 100));
                        }


                        @Override
                        public void onError(Call call, Exception e) {
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();
                            }
                            ToastUtils.showText(getApplicationContext(), R.string.download_failed);
                            // A failed forced download exits the app, since the old version may
                            // not continue.
                            if (forceUpdate) {
                                LiveApplication.getInstance().exit();
                            }
                        }

                        @Override
                        public void onResponse(File response) {
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();
                            }
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri apkUri = FileProvider.getUriForFile(AboutUsActivity.this, "com.fenbenex.live.fileprovider", response);
                                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                it.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                it.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
                            }
                            // Needed so the installer can be started as a separate task.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                            // After a forced update the app exits once the installer has been
                            // launched.
                            if (forceUpdate) {
                                LiveApplication.getInstance().exit();
                            }
                        }
                    }
            );
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            ToastUtils.showText(getApplicationContext(), R.string.check_hint);
            if (forceUpdate) {
                LiveApplication.getInstance().exit();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the two update request codes are handled here; the force flag is recovered from the
        // code and the download uses the stored URL.
        if (requestCode == 111 || requestCode == 112) {
            boolean forceUpdate = requestCode == 111;
            download(mDownloadUrl, forceUpdate);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
