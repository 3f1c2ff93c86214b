/*
 * Holds the shell's process-wide state as public static fields: the host activity, main handler,
 * preferences, screen size, views, SDK handles, storage paths and many status flags, plus fixed
 * request codes and preference and parameter keys. Other classes read and write these fields
 * directly, with no locking, so each value is whatever the last writer left. Fields such as
 * CONTEXT, HANDLER, SHELL_SP, WIDTH and HEIGHT start empty or zero. They must be assigned before
 * code that uses them runs, such as the floating web view or the CG player.
 */
package shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import shell.nebula.FreeView;
import shell.nebula.GameCGPlayer;
import shell.nebula.GameEditBoxAndImm;
import shell.nebula.GameSensorEventListener;
import shell.nebula.GameVideoPlayer;
import shell.nebula.GameWebView;
import shell.nebula.opengles.NebulaGameGLSurfaceView;
import shell.nebula.task.VersionCheckAndDownload;
import shell.thirdpart.AnalyticsSDK;
import shell.thirdpart.ChannelSDK;

/**
 * 游戏运行环境配置类
 */
public class GameContext {
	/**
	 * Share target codes 1 to 3; zero matches none of them, and zero is also the default value of
	 * SHARE_TYPE.
	 */
	public final static byte SHARE_TO_WX = 1;
	public final static byte SHARE_TO_WXM = 2;
	public final static byte SHARE_TO_SINA = 3;
	public static String shareLink = "";
	public static String SHARE_TITLE = "";// 分享标题
	public static String SHARE_CONTENT = "";// 描述
	public static int SHARE_TYPE;// 分享类型
	public static boolean LEBIAN_PLATFORM = true;
	public static boolean SPEECH_TRANSLATE = true;
	public static boolean SDK_INIT_SUCCESS = false;
	public static boolean SDK_INIT_FAIL = false;
	/**
	 * Host activity. FreeView stores it in its constructor, and GameCGPlayer inflates, adds and
	 * finds its views through it, so it must be set before either is built or played.
	 */
	public static Activity CONTEXT;// 主界面环境变量
	public static final int SETTING_OPEN_GPS_RESULT_CODE = 65;
	public static String PATH_EXTERNAL_STORAGE = "";// sdcard根目录
	public static String PATH_EXTERNAL_STORAGE_TEMP = "";// 临时文件目录
	public static String PATH_APP_INSIDE = "";// 应用内部目录
	public static String PATH_APK_INSTALL = "";// 安装到手机上后的apk路径
	public static String PATH_OBB = "";// obb文件夹位置
	/**
	 * Pixel size as floats. FreeView uses it to size and clamp the floating window, and
	 * GameCGPlayer uses it to fit the video. Both stay 0 until set, and the CG ratio maths divides
	 * by them.
	 */
	public static float WIDTH, HEIGHT;// 屏幕分辨率，初始化引擎时需设置
	public static GameVideoPlayer VIDEO_VIEW;
	public static NebulaGameGLSurfaceView GAME_VIEW;
	public static GameWebView GAME_WEB_VIEW;
	public static FreeView GAME_FREE_VIEW;
	public static RelativeLayout GAME_WELCOME_LAYOUT;
	public static ChannelSDK SDK;
	public static boolean IS_TAKE_PIC = false; // 是否正在拍照中
	public static String SCREEN_TYPE = "1";
	public static boolean GAME_ENGINE_INIT_COMPLETED = false;// 引擎初始化完成标志
	public static boolean GAME_LOGIN = false;
	public static boolean USER_LOGIN = false;
	/**
	 * The reference is final but the set's contents stay mutable, and a plain HashSet does not
	 * coordinate adds and reads from different threads.
	 */
	public static final Set<String> SCRIPT_APP_NAMES = new HashSet<String>();// 已增加脚本绑定APP接口的渠道
	/**
	 * Consecutive request codes for album image, album video and crop results. They must stay
	 * distinct from each other and from the permission codes below so results can be told apart.
	 */
	public final static int INTENT_REQUEST_CODE_IMAGE_FROM_ALBUM = 58369;
	public final static int INTENT_REQUEST_CODE_VIDEO_FROM_ALBUM = 58370;
	public final static int INTENT_REQUEST_CODE_IMAGE_CROP = 58371;
	public static String HTTP_REQUEST_URL = "";
	public static boolean is_CanSdkTrackEvent = false; // 是否可以SDK事件打点
	public static boolean CAN_INIT_GAME = false;// 是否可以初始化游戏
	public static boolean CAN_RENDER_FRAME = false;// 是否可以开始渲染
	/**
	 * Resource delivery modes, each carrying the int code it is looked up by.
	 */
	public enum GameResType {
		RES_CDN(0), RES_FULL_IN_APP(1), RES_OBB(2),RES_BEFOREHAND(3);

		private int type;

		GameResType(int type) {
			this.type = type;
		}

		/**
		 * Linear scan over values(). Code 2 gives RES_OBB, while any code without a constant, such
		 * as 5 or -1, gives null, so callers must handle null.
		 */
		public static GameResType getGameResType(int type) {
			for (GameResType gameResType : GameResType.values())
				if (gameResType.type == type) {
					return gameResType;
				}
			return null;
		}
	}

	/**
	 * Defaults to resources packaged in the app until something assigns another mode.
	 */
	public static GameResType GAME_RES_TYPE = GameResType.RES_FULL_IN_APP;
	// 游戏官方渠道ID
	public static int CHANNEL_ID = 0;
	// 乐变渠道ID
	public static String CHANNEL_SUB = "";
	// 渠道Token值
	public static String CHANNEL_TOKEN = "";
	// 渠道Token密钥
	public static String CHANNEL_BI_KEY = "";
	public static String NEW_DEVICE_ID = "";
	public static String KEY_CONFIG_PUSH_APPID = "push_appId";
	public static String KEY_CONFIG_PUSH_APPKEY = "push_appkey";
	// sp key
	public static final String KEY_SP_VERSION_NUM = "versionNum";
	public static final String KEY_SP_SOUND = "sound";
	public static final String KEY_SP_REPAIR = "GAME_REPAIR";
	public static final String KEY_SP_MEDIA1_MD5 = "media1Md5";
	public static final String KEY_SP_MEDIA2_MD5 = "media2Md5";
	public static final String KEY_SP_MEDIA3_MD5 = "media3Md5";
	public static final String KEY_SP_MEDIA4_MD5 = "media4Md5";
	public static final String KEY_SP_DOWNLOAD_ZIP_FLAG = "download_zip_flag";// zip包下载标识
	public static final String KEY_SP_FORCE_MD5 = "forceMd5";
	// config key
	public static final String KEY_CONFIG_MEDIA_NO = "media_no";

	public static final String KEY_PARAM_RES_CUR_VERSION = "resCurVersion";
	public static final String KEY_PARAM_RES_UP_VERSION = "resUpVersion";
	public static final String KEY_PARAM_UPDATE_TYPE = "updateType";
	public static final String KEY_PARAM_DIALOG_UPDATE_SIZE = "updateSize";
	public static final String KEY_PARAM_DIALOG_TYPE = "dailogType";
	public static final String KEY_PARAM_PROGRESS_TIP = "progressTip";
	public static final String KEY_PARAM_SHOW_VERSION = "showVersion";
	// 录音、视频文件路径
	public static final String KEY_PARAM_RECORDING_PATH = "recordingPath";
	public static final String KEY_PARAM_VIDEO_PATH = "videoPath";
	// 需要提示
	public static boolean NEED_SHOW_ANNOUNCEMENT = false;
	public static AnalyticsSDK ANALYTICS_SDK;
	public static int BATTERY_LEVEL;
	public static int DOWNLOAD_MEDIA_TYPE = 0;

	/**
	 * Progress state codes; START is 0, so an int field left at its default reads as START.
	 */
	public static final int ONGOING = 1;
	public static final int FINISH = 2;
	public static final int START = 0;

	public static int FPS = 40; // 帧率

	public static boolean MEDIA_NO = false;

	public static BroadcastReceiver BATTERY_BROADCAST_RECEIVER = null;
	public static int I_PROGRESS_VALUE = 0;
	public static HashMap<String, String> DEVICE_INFO;
	/**
	 * GameCGPlayer posts its deferred completion and its delayed skip unlock to this handler, so
	 * it must be set before play().
	 */
	public static Handler HANDLER;

	public static String SELECT_IMAGE_SAVE_NAME = "";
	public static String SELECT_IMAGE_TAKE_PHOTO_PATH = "";
	public static int SELECT_IMAGE_TYPE;
	/**
	 * Image target sizes. 2048x1152 and 512x288 are both 16:9, the small one a quarter per side.
	 * The square size 1024 is a float, while the small square 256 is an int.
	 */
	public static int IMG_RECTANGLE_W = 2048;
	public static int IMG_RECTANGLE_H = 1152;
	public static int IMG_RECTANGLE_W_SMALL = 512;
	public static int IMG_RECTANGLE_H_SMALL = 288;
	public static float IMG_SQUARE_W = 1024;
	public static int IMG_SQUARE_W_SMALL = 256;
	public static int ORIENTATION;
	public static String SCREEN_SAVE_NAME = "test.png";
	public static int CIVIC_TYPE = -1;
	public static int os = 2;
	public static final String DEVICE_GT_I9100 = "GT-I9100";
	public static boolean isWebApp = false;
	
	public static AlertDialog DIALOG_REPAIR;
	/**
	 * GameCGPlayer reads and writes its first-start flag here, so this must be opened before a
	 * GameCGPlayer is built with a runnable.
	 */
	public static SharedPreferences SHELL_SP;
	
	public static VersionCheckAndDownload TASK_VERSION_AND_DOWNLOAD;
	public static boolean GUARD_STATUS_ON_RESUME;
	// 权限申请请求码
	public static final int PERMISSION_EXTERNAL_STORAGE = 58625;
	public static final int PERMISSION_START_RECORDING = 58626;
	public static final int PERMISSION_OPEN_MIC = 58627;
	public static final int PERMISSION_OPEN_CAMERA = 58628;
	public static final String S_FORCEAPK_NAME = "force.apk";
	public static GameSensorEventListener GAME_SENSOR_EVENT_LISTENER;//重力传感器
	public static GameCGPlayer GAME_CG_PLAYER;
	public static GameEditBoxAndImm GAME_EDIT_BOX_AND_IMM;//输入法
	public static File FILE_SDCARD_RES;
}
