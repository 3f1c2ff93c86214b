/*
 * Plays a full-screen intro video over the game and runs a callback when it ends or is skipped.
 * play() creates the MediaPlayer, opens the clip from the expansion file or the assets, and starts
 * asynchronous preparation. It then adds an overlay layout whose surface view shows the video. The
 * media callbacks, surface callbacks and activity pause and resume hooks share the paused flag, so
 * a video prepared or paused in the background starts again later. Touch skipping is locked for
 * three seconds on the first launch, tracked by a flag in the shell preferences, and open right
 * away afterwards.
 */
package shell.nebula;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.zaltavel.swordius.gp.R;

import java.io.File;
import java.io.IOException;

import shell.GameContext;
import shell.NativeCallJava;
import shell.support.AppUtil;

/**
 * 游戏CG动画
 */
public class GameCGPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Called once after the video finishes or is skipped. It is null with the no-argument
     * constructor, which also leaves isFirstStart false.
     */
    private Runnable runnable;
    private SurfaceView surfaceView;
    private MediaPlayer mPlayer;
    /**
     * Set when preparation finishes in the background or the activity pauses. Cleared when
     * surfaceChanged or handleOnResume restarts playback.
     */
    private boolean paused;
    /**
     * Gate for touch skipping, opened in surfaceCreated either at once or three seconds later.
     */
    private boolean canQuit;
    private boolean isFirstStart;
    private RelativeLayout layoutMovie; // 容器布局
    /**
     * Set true when the user skips and false on natural completion, so other code can tell how the
     * video ended.
     */
    public static boolean SKIP_MOVIE = false;// 是否跳过视频

    private static final String NAME_CG = "xa_cg.mp4";// CG视频名称
    private static final String FIRST_START_KEY = "is_first_start"; // 第一次启动

    /**
     * Reading the flag with default true makes a missing key count as a first launch; this needs
     * GameContext.SHELL_SP set.
     */
    public GameCGPlayer(Runnable runnable) {
        this.runnable = runnable;
        isFirstStart = GameContext.SHELL_SP.getBoolean(FIRST_START_KEY, true);// 首次启动时延迟允许跳过
    }

    public GameCGPlayer() {
    }

    public void play() {
        mPlayer = new MediaPlayer();
        // Listeners are attached before prepareAsync so the prepared and size callbacks are in
        // place when preparation finishes.
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // In the expansion case, the main and patch versions passed are both the app version
            // code, and the clip lives under bank/ in the zip. Otherwise it is opened from the APK
            // assets.
            if (NativeCallJava.getIsOBB()) {
                int version = AppUtil.getVersionCode(GameContext.CONTEXT);
                AssetFileDescriptor afd = APKExpansionSupport.getAPKExpansionZipFile(GameContext.CONTEXT, version, version).getAssetFileDescriptor("bank" + File.separator
                        + NAME_CG);
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                AssetFileDescriptor afd = GameContext.CONTEXT.getAssets().openFd(NAME_CG);
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            // Preparation runs in the background and onPrepared starts playback later, so the code
            // below builds the overlay while the clip loads.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A CG that can't be opened ends at once, once its layout below is up.
            GameContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onCompletion(mPlayer);
                }
            });
        }

        LayoutInflater inflater = (LayoutInflater) GameContext.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutMovie = (RelativeLayout) inflater.inflate(R.layout.layout_game_movie, null);
        layoutMovie.setBackgroundColor(0xFF000000);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        GameContext.CONTEXT.addContentView(layoutMovie, layoutParams);
        surfaceView = GameContext.CONTEXT.findViewById(R.id.game_movie_surfaceView);
        // Both z-order calls put the video surface above the window and its other surfaces.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        surfaceView.setOnTouchListener(this);
        ImageView skip = GameContext.CONTEXT.findViewById(R.id.game_movie_skip_button);
        // The skip button is always hidden; skipping works by tapping the video surface instead.
        skip.setVisibility(View.GONE);
    }

    /**
     * Also reached from the IOException path in play(). It releases the player, removes the
     * overlay and marks the end as not skipped before running the callback.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        ViewGroup parent = (ViewGroup) layoutMovie.getParent();
        parent.removeView(layoutMovie);
        GameCGPlayer.SKIP_MOVIE = false;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If the app went to the background during preparation, playback is deferred: paused is
        // set so surfaceChanged or handleOnResume starts it.
        if (AppUtil.isBackground(GameContext.CONTEXT)) {
            paused = true;
            return;
        }
        mp.start();
        NativeCallJava.commonInterfaceFun(13, "haptic.game_xajh.openmusic_dual");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Scales the video to fit inside the screen. 1920x1080 on a 2400x1080 screen gives ratios
        // 0.8 and 1.0, so the max of 1.0 keeps it at 1920x1080, centred.
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        float wRatio = videoWidth / GameContext.WIDTH;
        float hRatio = videoHeight / GameContext.HEIGHT;
        float maxRatio = Math.max(wRatio, hRatio);
        int adapterWidth = (int) Math.ceil(videoWidth / maxRatio);
        int adapterHeight = (int) Math.ceil(videoHeight / maxRatio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adapterWidth, adapterHeight);
        // On a 1024x768 screen (ratio 1.33), the fit gives 1024x576. Times 1.33 that is 1361x766,
        // with leftMargin (int)(0 - 337/4) = -84 and topMargin 1, so the video fills more height
        // and overflows both sides.
        if (GameContext.WIDTH / GameContext.HEIGHT < 1.4) { // 接近4:3的屏幕
            params.width = (int) (params.width * 1.33);
            params.height = (int) (params.height * 1.33);
            params.leftMargin = (int) (params.leftMargin - (params.width - GameContext.WIDTH) / 4);// 放大之后调整左边距
            params.topMargin = (int) ((GameContext.HEIGHT - params.height) / 2);// 放大之后垂直居中
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, layoutMovie.getId());
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {// 更改指定承载动画的surface
        // The display surface is attached only here, so video frames have nowhere to draw until
        // the surface view is created.
        mPlayer.setDisplay(holder);

        if (isFirstStart) {
            // commit writes synchronously, so the first-launch flag is stored before the
            // three-second unlock is scheduled.
            GameContext.SHELL_SP.edit().putBoolean(FIRST_START_KEY, false).commit();
            GameContext.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canQuit = true;
                }
            }, 3 * 1000);
        } else {
            canQuit = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {// 调整或屏幕翻转
        // Restarts a video left paused by onPrepared or handleOnPause once the surface is ready
        // again.
        if (mPlayer != null && paused) {
            mPlayer.start();
            paused = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {// 销毁
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index bits, so the action compares against the plain action
        // constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // A tap skips only after the unlock and while the video is playing. A tap during
                // preparation or a background pause does nothing.
                if (canQuit && mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.release();
                    ViewGroup parent = (ViewGroup) layoutMovie.getParent();
                    parent.removeView(layoutMovie);
                    GameCGPlayer.SKIP_MOVIE = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                break;
        }
        // Always consuming the event keeps touches from reaching views under the overlay.
        return true;
    }

    /**
     * handle when pause called
     */
    public void handleOnPause() {
        // Only a playing video is paused, so paused marks exactly what handleOnResume should
        // restart.
        if (mPlayer != null && mPlayer.isPlaying()) {
            paused = true;
            mPlayer.pause();
        }
    }

    /**
     * handle when resume called
     */
    public void handleOnResume() {
        if (mPlayer != null && paused) {
            mPlayer.start();
            paused = false;
        }
    }

}
