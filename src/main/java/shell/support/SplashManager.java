/*
 * Picks and runs the startup splash flow from the config_splash_type resource, then hands off to
 * InitTask. The video flows lay a full-screen SurfaceView over the activity and play a video
 * asset; when the video ends, its completion listener goes either to hascg, which plays the CG
 * movie, or to nocg, which shows a banner image. Both then swap the surface for that image and
 * post InitTask after a delay, though nocg does so only on API 23 and above. Each step is posted
 * through GameContext.HANDLER, so it runs later on that handler's thread and not inside the
 * caller.
 */
package shell.support;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltavel.swordius.gp.R;

import java.io.IOException;

import shell.GameContext;
import shell.NativeCallJava;
import shell.nebula.GameCGPlayer;
import shell.nebula.task.InitTask;

public class SplashManager {
	
	/**
	 * Maps the config_splash_type integer to a flow; getSplashType returns DEFAULT when no constant
	 * matches.
	 */
	private enum SplashType {
		
		DEFAULT(-1),
		
		MEDIA_VIDEO(0),
		
		STATIC_IMAGE_AND_MEDIA_VIDEO(1),
		
		LOGO_VIDEO_AND_IMAGE(2);
		
		private int type;
		
		private SplashType(int type) {
			
			this.type = type;
		}
		
		/**
		 * A linear scan over the constants; for example 2 gives LOGO_VIDEO_AND_IMAGE and 7 gives
		 * DEFAULT.
		 */
		public static SplashType getSplashType(int type) {
			
			for (SplashType temp: SplashType.values()) {
				
				if (temp.type == type) {
					
					return temp;
				}
			}
			
			return DEFAULT;
		}
	}

	public static void run(final Activity activity) {
		
		if (activity == null) {
			
			return;
		}
		
		int type = activity.getResources()
				.getInteger(R.integer.config_splash_type);
		
		// 2 plays the video and then skips the CG, 0 plays the video and then the CG, 1 does the
		// same after a 5000 ms wait, and any other value skips both and starts InitTask after 3000
		// ms.
		switch (SplashType.getSplashType(type)) {
		
		case LOGO_VIDEO_AND_IMAGE:
			
			SplashManager.media(activity, false);
			break;
			
		case MEDIA_VIDEO:
			
			SplashManager.media(activity, true);
			break;
			
		case STATIC_IMAGE_AND_MEDIA_VIDEO:
			
			GameContext.HANDLER.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					SplashManager.media(activity, true);
				}
			}, 5000);
			break;
			
		default:
			GameContext.HANDLER.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					new InitTask().execute();
				}
			}, 3000);
			break;
		}
	}
	
	private static void media(final Activity activity, final boolean hascg) {
		
		final SurfaceView surfaceView = new SurfaceView(activity);
		surfaceView.getHolder().setKeepScreenOn(true);
		
		final MediaPlayer mediaPlayer = new MediaPlayer();
		
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
			}
		});
		// Used both when the video ends and when it cannot be opened, so the follow-up step runs
		// in both cases; the player is released first because it is not used again.
		final MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				mp.release();
				
				if (hascg) {
					
					SplashManager.hascg(activity, surfaceView);
				} else {
					
					SplashManager.nocg(activity, surfaceView);
				}
			}
		};
		mediaPlayer.setOnCompletionListener(onCompletion);
		
		// Playback is set up only in surfaceCreated because the player needs the surface's holder
		// to display frames, and that holder exists only once the view is attached.
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				
				try {
					
					// openFd returns a slice of the packaged file, so the start offset and length
					// are passed to select just the video; the descriptor can be closed once the
					// data source is set.
					AssetFileDescriptor fileDescriptor = activity.getAssets()
							.openFd(activity.getString(R.string.config_splash_video_name));
					
					mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), 
							fileDescriptor.getStartOffset(), fileDescriptor.getLength());
					fileDescriptor.close();
					mediaPlayer.setLooping(false);
					mediaPlayer.prepare();
					mediaPlayer.start();
					mediaPlayer.setDisplay(holder);

					NativeCallJava.commonInterfaceFun(13, "haptic.game_xajh.open_rtol");
				} catch (IOException e) {
					
					// A video that can't be opened or prepared ends at once, so the start goes on.
					onCompletion.onCompletion(mediaPlayer);
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				
				if (mediaPlayer.isPlaying()) {
					
					mediaPlayer.start();
				}
			}
		});
		
		// Draws the video surface above the window so it covers the rest of the activity's content
		// while it plays.
		surfaceView.setZOrderOnTop(true);

		activity.addContentView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public static void hascg(final Activity activity, final SurfaceView surfaceView) {
		
		// 创建cg播放器
		GameContext.GAME_CG_PLAYER = new GameCGPlayer(new Runnable() {
			
			@Override
			public void run() {
				
				if (GameCGPlayer.SKIP_MOVIE) {
					
					NativeCallJava.analysisEvent("gameSkipCG", "");
				} else {
					
					NativeCallJava.analysisEvent("gameEndCG", "");
				}
				
				GameContext.HANDLER.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						new InitTask().execute();
					}
				}, 2000);

				GameContext.GAME_CG_PLAYER = null;
			}
		});
		
		NativeCallJava.analysisEvent("gameBeginCG", "");
		// 开始播放
		GameContext.HANDLER.post(new Runnable() {
			
			@Override
			public void run() {
				
				GameContext.GAME_CG_PLAYER.play();
			}
		});
		
		// Runs after the play runnable because both are posted to the same handler in this order,
		// so the CG starts before the splash surface is swapped for the banner image.
		GameContext.HANDLER.post(new Runnable() {
			
			@Override
			public void run() {
				
				if (surfaceView == null) {
					
					return;
				}
				
				ViewGroup parent = (ViewGroup) surfaceView.getParent();
				// A parent of null means the surface is already detached, so nothing is removed
				// and the image is not set.
				if (parent == null) {
					
					return;
				}
				
				parent.removeView(surfaceView);
				
				// The bitmap is sized to the screen dimensions in GameContext, cast to int.
				Bitmap bitmap = ResourceUtil.createBitmap(activity, activity.getResources(),
						R.drawable.gamelogo_banshu, (int) GameContext.WIDTH, (int) GameContext.HEIGHT);

				ImageView imageView = activity.findViewById(R.id.loading_bg_image);
				if (imageView == null) {
					
					return;
				}
				imageView.setImageBitmap(bitmap);
			}
		});
	}
	
	public static void nocg(final Activity activity, final SurfaceView surfaceView) {

		GameContext.HANDLER.post(new Runnable() {

			@Override
			public void run() {

				if (null == surfaceView) {

					return;
				}

				final ViewGroup parent = (ViewGroup) surfaceView.getParent();
				if (parent == null) {

					return;
				}

				parent.removeView(surfaceView);

				Bitmap bitmap = ResourceUtil.createBitmap(activity, activity.getResources(),
						R.drawable.gamelogo_banshu, (int) GameContext.WIDTH, (int) GameContext.HEIGHT);
				ImageView imageView = activity.findViewById(R.id.loading_bg_image);
				if (imageView == null) {

					return;
				}
				imageView.setImageBitmap(bitmap);
			}
		});

		GameContext.HANDLER.postDelayed(new Runnable() {

			@Override
			public void run() {

				// InitTask starts here only on API 23 (M) and above; on older versions this method
				// starts nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					new InitTask().execute();
				}

			}
		}, 2 * 1000);
	}
}
