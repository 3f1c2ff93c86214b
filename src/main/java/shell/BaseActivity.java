/*
 * Runs when the activity is created: it fills the shared GameContext statics (context, main-thread
 * handler, preferences, landscape size and storage path). It then stacks the GL view under the
 * welcome layout in one frame. Pause and resume go on to the GL view and, when one exists, the CG
 * player. Album and camera results are copied to a fixed file, whose path is handed to the engine
 * on the GL thread. The native calls rely on these statics being set in onCreate first.
 */
package shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltavel.swordius.gp.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import shell.nebula.GameSensorEventListener;
import shell.nebula.opengles.NebulaGameGLSurfaceView;
import shell.support.AppUtil;
import shell.thirdpart.MobileVibrate.HonourVibrateSDK;
import shell.thirdpart.MobileVibrate.MobileVibrateSDKManager;

/**
 * 游戏主界面基类：初始化GameContext、游戏GL视图和启动界面，并处理相册选择结果
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        GameContext.CONTEXT = this;
        // Bound to the main looper, so work posted from other threads through GameContext.HANDLER
        // runs on the UI thread.
        GameContext.HANDLER = new Handler(Looper.getMainLooper());
        GameContext.SHELL_SP = getSharedPreferences("shell", Context.MODE_PRIVATE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // WIDTH is always the longer side and HEIGHT the shorter, whatever the orientation at
        // start; for example, 1080x2340 gives WIDTH 2340 and HEIGHT 1080.
        GameContext.WIDTH = Math.max(metrics.widthPixels, metrics.heightPixels);
        GameContext.HEIGHT = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Ends with a separator, so file names such as SELECT_IMAGE_SAVE_NAME are appended
        // straight on.
        GameContext.PATH_EXTERNAL_STORAGE = AppUtil.getSDCardPath(this) + File.separator;

        // 游戏GL视图在下，启动界面在上
        FrameLayout root = new FrameLayout(this);
        GameContext.GAME_VIEW = new NebulaGameGLSurfaceView(this);
        root.addView(GameContext.GAME_VIEW);
        // Inflating against root without attaching keeps the layout parameters from the XML; the
        // view is then added on top of the GL view.
        GameContext.GAME_WELCOME_LAYOUT = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_welcome, root, false);
        root.addView(GameContext.GAME_WELCOME_LAYOUT);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only created here; shakes arrive only after registerSensor is called.
        GameContext.GAME_SENSOR_EVENT_LISTENER = new GameSensorEventListener(this);
        MobileVibrateSDKManager.putSDK(MobileVibrateSDKManager.MobileHardware.HONOUR, new HonourVibrateSDK());
        MobileVibrateSDKManager.initAll(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GAME_VIEW is set in onCreate, which always runs before onPause or onResume.
        GameContext.GAME_VIEW.onPause();
        if (GameContext.GAME_CG_PLAYER != null) {
            GameContext.GAME_CG_PLAYER.handleOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameContext.GAME_VIEW.onResume();
        if (GameContext.GAME_CG_PLAYER != null) {
            GameContext.GAME_CG_PLAYER.handleOnResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, and so are request codes other than the two album ones,
        // so other requests never reach the engine.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != GameContext.INTENT_REQUEST_CODE_IMAGE_FROM_ALBUM
                && requestCode != GameContext.INTENT_REQUEST_CODE_VIDEO_FROM_ALBUM) {
            return;
        }
        // 相册返回选中文件的Uri；相机拍照没有返回数据，照片在SELECT_IMAGE_TAKE_PHOTO_PATH
        Uri uri = (data != null && data.getData() != null) ? data.getData()
                : Uri.fromFile(new File(GameContext.SELECT_IMAGE_TAKE_PHOTO_PATH));
        // The same file name is used for every pick, so each result replaces the last one.
        final String savePath = GameContext.PATH_EXTERNAL_STORAGE + GameContext.SELECT_IMAGE_SAVE_NAME;
        // The stream is closed on both paths; if the copy fails, the engine is never called.
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            Files.copy(is, new File(savePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Worked out here on the UI thread and captured as final, so the runnable can use it.
        final boolean isVideo = requestCode == GameContext.INTENT_REQUEST_CODE_VIDEO_FROM_ALBUM;
        // The native result callbacks are made on the GL thread, not on the UI thread this method
        // runs on.
        NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (isVideo) {
                    selectVideoResult(savePath);
                } else {
                    // SELECT_IMAGE_TYPE is read when the runnable runs on the GL thread, not when
                    // the result arrived.
                    selectImageResult(savePath, GameContext.SELECT_IMAGE_TYPE);
                }
            }
        });
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void imageAddFile(String path) {
        // No MIME types and no callback are given, so the scan is started and not awaited.
        MediaScannerConnection.scanFile(GameContext.CONTEXT, new String[]{path}, null, null);
    }

    public static native void selectImageResult(String path, int imageType);

    public static native void selectVideoResult(String path);
}
