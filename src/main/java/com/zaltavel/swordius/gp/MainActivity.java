/*
 * Hosts the game's main Android activity and passes most of its lifecycle, input and result
 * callbacks on to a channel SDK object created in onCreate. onCreate also fills static GameContext
 * fields with an analytics aggregate and that SDK, then starts the splash sequence. The forwarding
 * methods assume onCreate has already set channelSDK. The voice system pauses and resumes
 * alongside the SDK and is shut down with the web helper in onDestroy.
 */
package com.zaltavel.swordius.gp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wpsdk.global.core.GlobalSDKUIPlatform;

import shell.BaseActivity;
import shell.GameContext;
import shell.support.SDKUtils.AllAnalyticsSDK;
import shell.support.SplashManager;
import shell.thirdpart.ChannelSDK;
import shell.thirdpart.LiveShow173;
import shell.thirdpart.PWRDWebActivitySDK;
import shell.thirdpart.tencentaudio.GameVoiceSystem;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * Assigned only in onCreate, so it is null until onCreate runs; most callbacks below use it
     * without a null check.
     */
    private ChannelSDK channelSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UI platform receives the launch intent before the channel SDK is built.
        GlobalSDKUIPlatform.getInstance().onCreate(this, getIntent());
        GameContext.ANALYTICS_SDK = new AllAnalyticsSDK(); // Aggregate Stats SDKs

        channelSDK = new GlobalSDK();
        // Initialised with the shared GameContext.CONTEXT rather than this, and with the saved
        // state so the SDK can restore itself after recreation.
        channelSDK.init(GameContext.CONTEXT, savedInstanceState);
        // Published only after init, so code reading GameContext.SDK gets an initialised instance.
        GameContext.SDK = channelSDK;
        LiveShow173.setInfoListener();

        // Runs last, after the analytics and SDK fields above are in place.
        SplashManager.run(GameContext.CONTEXT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        channelSDK.onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        channelSDK.onPause(this);
        GameVoiceSystem.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        channelSDK.onResume(this);
        GameVoiceSystem.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        channelSDK.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        channelSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channelSDK.onDestroy(this);

        // Runs after the SDK's own onDestroy, so the SDK is torn down before the voice system and
        // web helper.
        GameVoiceSystem.unInit();
        PWRDWebActivitySDK.destroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the SDK. If the SDK returns true, the key is consumed and the
        // default handling is skipped. Other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (channelSDK.onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return super.dispatchGenericMotionEvent(ev);
    }



    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees the result before the superclass handles it.
        channelSDK.onActivityResult(this,requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        channelSDK.onNewIntent(this,intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        channelSDK.onConfigurationChanged(this,newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK adds its state to the same bundle after the framework has written its own.
        channelSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling, which may already have started finishing the
        // activity.
        channelSDK.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        channelSDK.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        channelSDK.onDetachedFromWindow();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back what onSaveInstanceState stored in the bundle.
        channelSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        channelSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
