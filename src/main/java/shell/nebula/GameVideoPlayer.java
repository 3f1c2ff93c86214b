/*
 * playMedia lays the movie layout over the activity's content and wires the surface callback and
 * the MediaPlayer listeners. It then prepares the player without waiting. onPrepared starts
 * playback, and surfaceCreated gives the player its display. The end of the movie, an error, the
 * skip button and a bad data source all go through finish. finish releases the player and removes
 * the layout, then posts stopMovie to the GL thread. onVideoSizeChanged fits the picture inside
 * GameContext.WIDTH by HEIGHT without changing its aspect ratio.
 */
package shell.nebula;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltavel.swordius.gp.R;

import shell.GameContext;
import shell.nebula.opengles.NebulaGameGLSurfaceView;

/**
 * 游戏内视频: plays a movie file over the game in layout_game_movie. At the end, on a failure or on
 * skip, the view is removed and the engine is told through stopMovie on the GL thread.
 */
public class GameVideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Non-null exactly while a movie layout is on screen; release depends on layoutMovie being set
     * whenever this is.
     */
    private MediaPlayer mPlayer;
    private SurfaceView surfaceView;
    private ImageView skipButton;
    private RelativeLayout layoutMovie; // 容器布局

    public GameVideoPlayer() {
    }

    /**
     * 播放视频; a movie still playing is replaced without a stopMovie notice.
     */
    public void playMedia(String filePath, String fileName, int type) {
        if (mPlayer != null) {
            release();
        }
        LayoutInflater inflater = (LayoutInflater) GameContext.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the XML root's layout parameters are dropped; addContentView
        // gives it full-screen parameters instead.
        layoutMovie = (RelativeLayout) inflater.inflate(R.layout.layout_game_movie, null);
        // An opaque black backing, so the game does not show around a video smaller than the
        // screen.
        layoutMovie.setBackgroundColor(0xFF000000);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        GameContext.CONTEXT.addContentView(layoutMovie, layoutParams);
        surfaceView = layoutMovie.findViewById(R.id.game_movie_surfaceView);
        surfaceView.setZOrderMediaOverlay(true);// 在游戏画面之上, 跳过按钮之下
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        skipButton = layoutMovie.findViewById(R.id.game_movie_skip_button);
        // Hidden at the start; it appears only when showMovieSkipButton is called.
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(this);

        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be set still ends through finish, so the layout is removed and
            // the engine still gets stopMovie.
            finish();
            return;
        }
        // Returns at once; onPrepared or onError follows later, and playback may begin before the
        // surface exists.
        mPlayer.prepareAsync();
    }

    public void showMovieSkipButton() {
        // After release the field is null, so a late call does nothing.
        if (skipButton != null) {
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and finish runs only once.
        return true;
    }

    @Override
    public void onClick(View v) {// 跳过
        finish();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width == 0 || height == 0) {// 没有画面
            return;
        }
        // Scales by the larger ratio so both sides fit; a 1280x720 video on a 2340x1080 screen
        // gives ratios 0.547 and 0.667, so it is laid out at 1920x1080, centred.
        float maxRatio = Math.max(width / GameContext.WIDTH, height / GameContext.HEIGHT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) Math.ceil(width / maxRatio), (int) Math.ceil(height / maxRatio));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {// 更改指定承载动画的surface
        // The player has no picture until this runs; sound can start before the surface is ready.
        mPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Must only run while a movie is set up: it uses mPlayer and layoutMovie without null checks,
     * and it clears every view reference.
     */
    private void release() {
        mPlayer.release();
        mPlayer = null;
        ViewGroup parent = (ViewGroup) layoutMovie.getParent();
        parent.removeView(layoutMovie);
        layoutMovie = null;
        surfaceView = null;
        skipButton = null;
    }

    private void finish() {
        release();
        // stopMovie is posted only after the player is released and the layout is gone.
        NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                stopMovie();
            }
        });
    }

    /**
     * 通知引擎视频结束
     */
    public static native void stopMovie();
}
