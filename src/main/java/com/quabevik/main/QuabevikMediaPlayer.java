/*
 * Plays one video in a full-screen Activity whose whole layout is built in code: a centred
 * container holds a SurfaceView, a bottom control bar (play and pause buttons, seek bar, duration
 * and position texts) and a loading overlay, and a close image sits above it. onCreate reads
 * intent extras to pick orientation and a base width (720 or 1280) that scales every size. It then
 * either starts a download through AdUtils, reporting to messageHandler, or swaps the URL for a
 * cached local path. prepareMedia creates or resets the MediaPlayer, sets a network or file source
 * and calls prepareAsync; onPrepared starts playback, captures duration and seekMax, and starts
 * the progressHandler tasks. The shared fields duration and seekMax drive the conversions between
 * milliseconds and seek bar progress, and startUpdates and stopUpdates post and remove refreshTask
 * and hideControlsTask as playback starts, pauses, seeks or completes.
 */
package com.quabevik.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xxx.loader.AssetImageLoader;
import com.xxx.net.AdRequestCallback;
import com.xxx.util.AdFileCache;
import com.xxx.util.AdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class QuabevikMediaPlayer extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private String videoUrl = null;//视频地址
    private SurfaceView surfaceView = null;//视频显示
    private SurfaceHolder surfaceHolder = null;//surfaceView 的 holder
    /**
     * Created lazily in prepareMedia and reused across calls; onDestroy stops, releases and nulls
     * it, so every caller checks for null first.
     */
    MediaPlayer mediaPlayer = null;
    SeekBar seekBar = null;//进度条
    private Button playButton = null;// 播放按钮
    private Button pauseButton = null;// 暂停按钮
    TextView loadingText = null;// 缓冲文字// like 100%
    TextView positionText = null;// 当前时间 // like 00:22
    TextView durationText = null;// 总时间 // like 02:33
    private TextView separatorText = null;//分隔符
    RelativeLayout controlsLayout = null;//mask //底部层  放【进度条 播放时间等】
    private RelativeLayout videoContainer = null;//mask //视频容器
    private RelativeLayout.LayoutParams containerParams = null;
    private LinearLayout loadingLayout = null;//缓冲图层
    boolean playing = false;//是否播放中
    private boolean paused = false;//是否暂停
    boolean controlsVisible = true;//mask //底部控制区域是否可视
    private boolean completed = false;//视频是否播放完
    /**
     * Set in onCreate only when the file is not cached yet; it decides whether loadingText is
     * created, so loadingText stays null when this is false.
     */
    boolean downloading = false;//是否是下载中//缓存到本地
    private boolean seekAllowed = false;
    /**
     * Stays 0 until onPrepared reads it from the player; toProgress returns 0 while it is 0.
     */
    int duration = 0;//视频时长 毫秒
    /**
     * Copied from seekBar.getMax() in onPrepared and used as the divisor in progressToPosition.
     */
    private int seekMax = 0;
    /**
     * Milliseconds; saved on pause and when a seek ends, replayed with seekTo on resume and on
     * prepare, and reset to 0 in onDestroy.
     */
    int position = 0;//视频记录的播放位置
    private int screenWidth = 0;//屏幕宽度
    /**
     * Every pixel size in onCreate is screenWidth times a design value divided by this, so a 60 px
     * design button on a 1080 px wide screen with base 720 becomes 90 px.
     */
    private int targetWidth = 0;//换算用的基准宽度 720或1280
    /**
     * Either a pixel height or MATCH_PARENT (-1), and used directly as the container height in
     * onCreate.
     */
    private int videoHeight = 0;//视频容器高度
    int seekOffset = 0;
    private File localFile = null;//本地指定文件
    /**
     * Set by setLocalSource when opening the file fails, and checked by prepareMedia so
     * prepareAsync is not called on a player without a source.
     */
    private boolean sourceFailed = false;
    private AdRequestCallback downloadCallback = null;//下载回调
    /**
     * Passed to AdUtils.downloadVideo in onCreate to receive the download callbacks.
     */
    private Handler messageHandler = new MessageHandler(QuabevikMediaPlayer.this);//消息处理
    /**
     * Registered for SCREEN_OFF in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(QuabevikMediaPlayer.this);
    /**
     * Runs refreshTask and hideControlsTask, and receives message 19 sent from onCompletion.
     */
    Handler progressHandler = new ProgressHandler(this);
    Runnable refreshTask = new RefreshRunnable(this);//to refresh progress of the player
    Runnable hideControlsTask = new HideControlsRunnable(this);//to hide mask

    //将播放位置换算为进度条进度
    int toProgress(int paramInt) {
        // With duration 0 before onPrepared, this returns 0 instead of dividing by zero.
        if (duration == 0) {
            return 0;
        }
        // Multiplies before dividing so integer division keeps precision: position 30000 ms,
        // seekMax 100, duration 150000 ms gives 30000*100/150000 = 20.
        return paramInt * seekMax / duration;
    }

    //按指定的参数创建一个指定的 drawable
    private static Drawable createStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // stay last as the fallback; putting it earlier would hide the pressed image.
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(new int[]{android.R.attr.state_focused}, normalDrawable);
        localStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        localStateListDrawable.addState(new int[0], normalDrawable);
        return localStateListDrawable;
    }

    //按指定的参数返回一个格式化好的时间
    static String formatTime(long paramLong, String format) {
        try {
            // A new formatter per call, with the zone set to GMT+0 so a millisecond count prints
            // as elapsed time rather than local clock time.
            SimpleDateFormat findST_sdf = new SimpleDateFormat(format);
            findST_sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));//设置时区
            // With "mm:ss", 83000 ms gives "01:23"; mm is minutes within the hour, so 3700000 ms
            // gives "01:40".
            return findST_sdf.format(paramLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting throws, so callers setting a TextView get null in that
        // case.
        return null;
    }

    //给播放按钮，暂停按钮添加背景图片
    private void applyButtonImages() {
        try {
            // Each button gets a state drawable built from a normal and a pressed asset image.
            Drawable playDrawable = createStateDrawable(AssetImageLoader.loadDrawable(this, "btn_play_normal.png"), AssetImageLoader.loadDrawable(this, "btn_play_pressed.png"));
            Drawable pauseDrawable = createStateDrawable(AssetImageLoader.loadDrawable(this, "btn_pause_normal.png"), AssetImageLoader.loadDrawable(this, "btn_pause_pressed.png"));
            // setBackground exists only from API 16, so API 15 and below use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT <= 15){
                playButton.setBackgroundDrawable(playDrawable);
                pauseButton.setBackgroundDrawable(pauseDrawable);
            }else{
                playButton.setBackground(playDrawable);
                pauseButton.setBackground(pauseDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchFieldError e){
            e.printStackTrace();
        }

    }

    //添加关闭按钮
    private void addCloseButton(RelativeLayout paramRelativeLayout) {
        try {
            // 30 dp square image, faded in over one second, aligned to the parent's top right with
            // 10 px margins; any failure, such as a missing asset, leaves the layout without a
            // close button and without a log.
            int size = AdUtils.dpToPx(this, 30.0F);
            //创建布局管理
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(size, size);
            AlphaAnimation localAlphaAnimation = new AlphaAnimation(0, 1);
            localAlphaAnimation.setDuration(1000L);
            ImageView closeImage = new ImageView(this);
            closeImage.setAnimation(localAlphaAnimation);//透明度动画
            closeImage.setOnClickListener(new CloseButtonListener(QuabevikMediaPlayer.this));
            InputStream closeStream = getAssets().open("close_black.png");
            try {
                closeImage.setImageBitmap(BitmapFactory.decodeStream(closeStream));//图片
            } finally {
                // The asset stream is closed in finally, even if decoding throws.
                closeStream.close();
            }
            localLayoutParams.topMargin = 10;
            localLayoutParams.rightMargin = 10;
            localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//右边对齐
            paramRelativeLayout.addView(closeImage, localLayoutParams);//加入按钮
        } catch (Exception localException) {
        }
    }

    //准备
    void prepareMedia(File paramFile) {
        // Returns without creating a player when there is neither a URL nor a file.
        if ((this.videoUrl == null) && (paramFile == null)) {
            return;
        }
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        // reset returns a reused player to the idle state; setDataSource would fail on a player
        // that already has a source.
        this.mediaPlayer.reset();
        // Cleared before each attempt so a failure from an earlier call does not block this one.
        this.sourceFailed = false;
        this.mediaPlayer.setOnCompletionListener(this);//监听播放监听
        this.mediaPlayer.setOnPreparedListener(this);//监听准备
        // Needs surfaceHolder, which onCreate assigns from the SurfaceView.
        this.mediaPlayer.setDisplay(this.surfaceHolder);//设置显示器
        //到这里就绪了，下面设置路径，网络或者本地加载
        if (paramFile != null) {
            setLocalSource(paramFile);
        } else {
            String str = this.videoUrl;
            try {
                if (str.startsWith("http://")) {
                    this.mediaPlayer.setDataSource(this, Uri.parse(str));
                } else {
                    setLocalSource(new File(str));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        //准备异步播放
        if (this.sourceFailed) {
            return;
        }
        this.mediaPlayer.prepareAsync();
    }

    //将进度条进度换算为播放位置
    private int progressToPosition(int paramInt) {
        // The inverse of toProgress, returning 0 before onPrepared sets seekMax: progress 20,
        // duration 150000, seekMax 100 gives 20*150000/100 = 30000 ms.
        if (this.seekMax == 0) {
            return 0;
        }
        return paramInt * duration / this.seekMax;
    }


    private void adjustVideoSize() {
        // Keeps the video's aspect ratio: portrait fills the screen width, landscape fills the
        // screen height. A zero video width or height throws ArithmeticException, which the catch
        // logs.
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            RelativeLayout.LayoutParams currParams = (RelativeLayout.LayoutParams) this.videoContainer.getLayoutParams();
            int videoWidth = this.mediaPlayer.getVideoWidth();
            int videoHeight = this.mediaPlayer.getVideoHeight();
            int widthPixels = localDisplayMetrics.widthPixels;
            int heightPixels = localDisplayMetrics.heightPixels;
            int orientation = getResources().getConfiguration().orientation;
            // 1 is Configuration.ORIENTATION_PORTRAIT; e.g. a 1080 px wide screen and a 1280x720
            // video give a height of 1080*720/1280 = 607.
            if (orientation == 1) {//竖屏
                currParams.width = widthPixels;
                currParams.height = widthPixels * videoHeight / videoWidth;
            } else {//横屏
                currParams.width = heightPixels * videoWidth / videoHeight;
                currParams.height = heightPixels;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    //以本地文件作为数据源
    private void setLocalSource(File paramFile) {
        try {
            // Passes the file descriptor rather than a path, and closes the stream in finally once
            // setDataSource has returned.
            FileInputStream localFileInputStream = new FileInputStream(paramFile);
            try {
                this.mediaPlayer.setDataSource(localFileInputStream.getFD());
            } finally {
                localFileInputStream.close();
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            this.sourceFailed = true;
        }
    }

    final void pausePlayback() {
        // Does nothing unless the player exists and is actually playing, so repeated pause clicks
        // are harmless.
        if ((this.mediaPlayer == null) || (!this.mediaPlayer.isPlaying())) {
            return;
        }
        this.playing = false;
        this.paused = true;
        this.mediaPlayer.pause();
        this.playButton.setVisibility(View.VISIBLE);
        this.pauseButton.setVisibility(View.GONE);
        this.controlsLayout.setVisibility(View.VISIBLE);
        // Saved so that the play branch of onClick can seek back here before restarting.
        this.position = this.mediaPlayer.getCurrentPosition();
        // Removing hideControlsTask keeps the just-shown control bar visible while paused.
        stopUpdates();
    }

    /**
     * Refreshes progress at once and hides the control bar after 5 seconds; stopUpdates removes
     * both.
     */
    private void startUpdates() {
        //开始刷新进度条
        progressHandler.post(refreshTask);
        //开始隐藏底部
        progressHandler.postDelayed(hideControlsTask, 5000);
    }

    final void stopUpdates() {
        //停止隐藏底部
        progressHandler.removeCallbacks(hideControlsTask);
        //停止刷新进度条
        progressHandler.removeCallbacks(refreshTask);
    }

    @Override
    public void onClick(View paramView) {
        // The ids are set in onCreate: 1 is the play button, 2 the pause button, 5 the
        // SurfaceView.
        switch (paramView.getId()) {
            case 1://播放按钮
                if (this.mediaPlayer == null) {
                    // With no player yet, a play click builds one from videoUrl; a null file makes
                    // prepareMedia take the URL branch.
                    prepareMedia((File) null);
                    return;
                }
                // Resumes only from an explicit pause; a play click in any other state does
                // nothing.
                if ((this.mediaPlayer != null) && (this.paused)) {
                    //播放
                    this.playing = true;
                    this.paused = false;
                    if (this.position > 0) {
                        this.mediaPlayer.seekTo(this.position);
                    }
                    this.mediaPlayer.start();
                    this.startUpdates();
                    this.playButton.setVisibility(View.GONE);
                    this.pauseButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2://暂停按钮
                pausePlayback();
                break;
            case 5://点击surfaceview 控制底部层的显示或者隐藏
                // The pending hide is cancelled first so a tap never races a hide already
                // scheduled.
                this.progressHandler.removeCallbacks(this.hideControlsTask);
                if (this.controlsVisible) {//原来没隐藏
                    this.controlsLayout.setVisibility(View.GONE);
                    this.controlsVisible = false;
                } else {//现在底部隐藏了，就现在点击要让其显示出来
                    this.controlsLayout.setVisibility(View.VISIBLE);
                    this.controlsVisible = true;
                    // A tap that shows the bar schedules a fresh 5 second hide.
                    this.progressHandler.postDelayed(this.hideControlsTask, 5000);
                }
                break;
        }
    }

    //视频播放完了
    @Override
    public void onCompletion(MediaPlayer paramMediaPlayer) {
        try {
            // completed also makes onTouch swallow seek bar touches from now on.
            this.completed = true;
            this.playing = false;
            // Forces the bar to its end, since the refresh task may have last run slightly before
            // the end.
            this.seekBar.setProgress(toProgress(this.duration));
            this.positionText.setText(formatTime(this.duration, "mm:ss"));
            this.playButton.setVisibility(View.VISIBLE);
            this.pauseButton.setVisibility(View.GONE);
            this.controlsLayout.setVisibility(View.VISIBLE);
            // Play stays disabled after completion, so the resume branch of onClick cannot restart
            // the video.
            this.playButton.setEnabled(false);
            this.stopUpdates();
            //延迟500毫秒发送消息19
            this.progressHandler.sendEmptyMessageDelayed(19, 500);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape goes full screen and portrait leaves it, matching the flags onCreate sets for
        // each lock mode.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            System.out.println("h==" + videoContainer.getWidth() + "  " + videoContainer.getHeight());
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            System.out.println("v==" + videoContainer.getWidth() + "  " + videoContainer.getHeight());
        }
        // Resizes the container to the new screen dimensions while keeping the video's aspect
        // ratio.
        this.adjustVideoSize();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // requestWindowFeature must run before setContentView, which happens at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//请求无标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        registerReceiver(this.screenOffReceiver, localIntentFilter);
        Intent currIntent = getIntent();
        // lockrotate 0 follows the sensor, 1 locks portrait, 2 locks landscape full screen; both 0
        // and 1 use base width 720.
        int lockRotate = currIntent.getIntExtra("lockrotate", 0);
        int heightExtra = currIntent.getIntExtra("videoHeight", 0);
        //横竖屏设置
        if ((lockRotate == 0) || (lockRotate == 1)) {
            this.targetWidth = 720;
            this.videoHeight = heightExtra;
            if (this.videoHeight <= 0) {
                // Without a "videoHeight" extra, the height is 406/720 of the screen width, e.g.
                // 1080*406/720 = 609 px.
                this.videoHeight = (this.screenWidth * 406 / this.targetWidth);
            }
            if (lockRotate == 0) {
                // Follows the sensor for this activity only.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            if (lockRotate == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else if (lockRotate == 2) {
            this.targetWidth = 1280;
            // MATCH_PARENT is -1, so the container fills the parent height in landscape mode.
            this.videoHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //视频
        this.videoUrl = currIntent.getStringExtra("url");
        // A missing or empty "url" extra falls back to a fixed address, skipping the cache and
        // download steps.
        if ((this.videoUrl == null) || (this.videoUrl.equals(""))) {
            Log.i("banner", "测试视频地址 http://203.0.113.10/media/2015/09/0_9.mp4");
            this.videoUrl = "http://203.0.113.10/media/2015/09/0_9.mp4";//测试视频地址
        }else{
            this.videoUrl = this.videoUrl.trim();
            String cacheId = currIntent.getStringExtra("cID");
            String fileName = currIntent.getStringExtra("fileName");
            //先初始化缓存
            AdFileCache.init(getApplicationContext());
            //判断指定文件是否存在
            if (!AdFileCache.getInstance().isCached(cacheId, fileName)) {
                // The download reports to messageHandler; this flag also adds the percentage text
                // to the loading overlay below.
                this.downloading = true;//开始下载到本地，通过handler 回调
                AdUtils.downloadVideo(this.videoUrl, cacheId, fileName, this.messageHandler);
            } else {
                this.videoUrl = AdFileCache.getInstance().getCachedPath(cacheId, fileName);
            }
        }
        if (surfaceView == null) {
            this.surfaceView = new SurfaceView(this);
            this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            this.surfaceView.getHolder().setKeepScreenOn(true);
            this.surfaceView.getHolder().addCallback(new SurfaceCallback(QuabevikMediaPlayer.this));
            // Id 5 routes taps to the show/hide branch of onClick; the view stays disabled until
            // onPrepared enables it, so taps are ignored while loading.
            this.surfaceView.setId(5);
            this.surfaceView.setOnClickListener(this);
            this.surfaceView.setEnabled(false);
            this.surfaceHolder = surfaceView.getHolder();//为了方便定义全局
        }
        //按基准宽度等比换算播放和暂停按钮的宽高
        int buttonWidth = screenWidth * 60 / this.targetWidth;
        int buttonHeight = screenWidth * 60 / this.targetWidth;
        this.playButton = new Button(this);// createButtons Start
        this.playButton.setId(1);
        this.playButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        this.playButton.setLayoutParams(layoutParams1);// createButtons play
        // Play stays disabled until onPrepared enables it, and pause stays hidden until playback
        // starts.
        this.playButton.setEnabled(false);
        this.pauseButton = new Button(this);
        this.pauseButton.setId(2);
        this.pauseButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        this.pauseButton.setLayoutParams(layoutParams2);
        this.pauseButton.setVisibility(View.GONE);// createButtons pause
        RelativeLayout createButtons = new RelativeLayout(this);
        // Id 3 is the anchor for the seek bar's RIGHT_OF rule.
        createButtons.setId(3);
        createButtons.setGravity(Gravity.CENTER);// 居中
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);// 靠着父元素左边。
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);// 在父元素的垂直居中位置。
        createButtons.setLayoutParams(layoutParams3);
        createButtons.addView(this.playButton);
        createButtons.addView(this.pauseButton);// createButtons end
        this.positionText = new TextView(this);// createText start
        this.positionText.setTextColor(-1);
        this.positionText.setText(formatTime(this.position, "mm:ss"));
        this.durationText = new TextView(this);
        this.durationText.setTextColor(-1);
        this.durationText.setText(formatTime(this.duration, "mm:ss"));
        this.separatorText = new TextView(this);
        this.separatorText.setText("/");
        this.separatorText.setTextColor(-1);// setText end
        LinearLayout createControlsLayoutTime = new LinearLayout(this);// createControlsLayoutTime Start
        // Id 4 is the anchor for the seek bar's LEFT_OF rule.
        createControlsLayoutTime.setId(4);
        createControlsLayoutTime.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
        createControlsLayoutTime.setLayoutParams(layoutParams4);
        // Children are added as duration, separator, position, so the text reads
        // duration/position.
        createControlsLayoutTime.addView(this.durationText);
        createControlsLayoutTime.addView(this.separatorText);
        createControlsLayoutTime.addView(this.positionText);// createControlsLayoutTime end
        this.seekBar = new SeekBar(this);// createSeekBar Start
        this.seekBar.setOnSeekBarChangeListener(this);
        RelativeLayout.LayoutParams sbLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The seek bar stretches between the button group (id 3) and the time texts (id 4).
        sbLayoutParams.addRule(RelativeLayout.RIGHT_OF, 3);//在 id 为3 的右边
        sbLayoutParams.addRule(RelativeLayout.LEFT_OF, 4);// 在 ID为4 的左边
        sbLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);// 在父元素的垂直居中位置。
        int seekLeft = this.screenWidth * 15 / this.targetWidth;//左边内边距
        int seekRight = this.screenWidth * 15 / this.targetWidth;// 右边内边距
        this.seekBar.setLayoutParams(sbLayoutParams);
        this.seekBar.setPadding(seekLeft, 0, seekRight, 0);
        // The touch listener lets onTouch block dragging after completion.
        this.seekBar.setOnTouchListener(this);// createSeekBar end
        RelativeLayout.LayoutParams loadingLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.loadingLayout = new LinearLayout(this);
        this.loadingLayout.setLayoutParams(loadingLayout);
        this.loadingLayout.setOrientation(LinearLayout.VERTICAL);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setGravity(Gravity.CENTER);//中心对齐
        RelativeLayout.LayoutParams loadingItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(loadingItemParams);
        this.loadingLayout.addView(progressBar);//大概显示是一个 loading环
        // The percentage text exists only while downloading; in every other case loadingText stays
        // null.
        if (this.downloading) {
            this.loadingText = new TextView(this);
            this.loadingText.setLayoutParams(loadingItemParams);
            this.loadingText.setText("0%");
            this.loadingText.setTextColor(-1);
            this.loadingLayout.addView(this.loadingText);//从文字上显示下载情况 百分比
        }
        this.controlsLayout = new RelativeLayout(this);// createControlsLayout Start 算底部 布局层
        RelativeLayout.LayoutParams controlsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        controlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Side margins of 5/720 of the screen width.
        int controlsH = this.screenWidth * 5 / this.targetWidth;//左边距
        int controlsW = this.screenWidth * 5 / this.targetWidth;//右边距
        controlsParams.setMargins(controlsH, 0, controlsW, 0);
        this.controlsLayout.setLayoutParams(controlsParams);
        // Hidden until onPrepared shows it along with the video.
        this.controlsLayout.setVisibility(View.GONE);
        this.controlsLayout.setBackgroundColor(Color.GRAY);
        this.controlsLayout.addView(createButtons);
        this.controlsLayout.addView(this.seekBar);
        this.controlsLayout.addView(createControlsLayoutTime);// createControlsLayout End
        // Must run after both buttons are created.
        applyButtonImages();// 选择按钮图片
        this.videoContainer = new RelativeLayout(this);// createMainLayout Start
        this.containerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
        this.containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);//居中显示
        this.videoContainer.setLayoutParams(this.containerParams);
        // Added in drawing order, so the control bar and loading overlay are drawn above the
        // surface.
        this.videoContainer.addView(this.surfaceView);
        this.videoContainer.addView(this.controlsLayout);
        this.videoContainer.addView(this.loadingLayout);// createMainLayout End
        RelativeLayout currLayout = new RelativeLayout(this);
        currLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        currLayout.addView(this.videoContainer);
        // The close image goes in the outer layout, so it stays at the screen corner whatever size
        // the video container gets.
        addCloseButton(currLayout);//添加关闭按钮
        setContentView(currLayout);//设置
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop comes before release, and nulling the player makes later callers see that there is
        // none.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.position = 0;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped.
            if (this.screenOffReceiver != null) {
                unregisterReceiver(this.screenOffReceiver);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        System.gc();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPrepared(MediaPlayer paramMediaPlayer) {
        // A pause made before preparation finished is kept: the player is not started, and the
        // play button stays disabled.
        if (!this.paused) {
            this.mediaPlayer.start();
            this.playButton.setEnabled(true);
            this.playButton.setVisibility(View.GONE);
            this.pauseButton.setVisibility(View.VISIBLE);
            // Seeks after start to restore the saved position, e.g. after the player is prepared
            // again.
            if (this.position > 0) {
                this.mediaPlayer.seekTo(this.position);
            }
        }
        this.loadingLayout.setVisibility(View.GONE);
        this.controlsLayout.setVisibility(View.VISIBLE);
        this.surfaceView.setEnabled(true);
        // Posted with the same 5 s delay used in startUpdates.
        this.progressHandler.postDelayed(hideControlsTask, 5000);
        this.progressHandler.post(refreshTask);
        // Captured only while either value is still 0, so later preparations keep the first
        // values.
        if ((this.seekMax == 0) || (this.duration == 0)) {
            this.seekMax = this.seekBar.getMax();
            this.duration = this.mediaPlayer.getDuration();
            // A minimum height of 520 px for the container.
            this.videoContainer.setMinimumHeight(520);
            this.videoContainer.invalidate();
        }
        adjustVideoSize();
    }

    //拖动进度条时显示对应的播放时间
    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramProgress, boolean paramBoolean1) {
        // Only user drags update the text; programmatic setProgress calls pass false here.
        if (paramBoolean1) {
            int i = progressToPosition(paramProgress);
            this.positionText.setText(formatTime(i, "mm:ss"));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar) {
        // Stops the refresh task so it does not move the thumb during a drag.
        stopUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar) {
        if (this.mediaPlayer != null) {
            // Converts the released thumb to milliseconds, seeks there and saves it for resume;
            // nothing happens without a player.
            this.position = progressToPosition(paramSeekBar.getProgress());
            this.mediaPlayer.seekTo(this.position);
            startUpdates();
        }
    }

    //点击 进度条 且 播放完成了
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Returning true consumes the touch, so the seek bar ignores drags after completion; any
        // other touch passes through.
        if ((paramView == this.seekBar) && (this.completed)) {
            return true;
        }
        return false;
    }
}
