/*
 * Defines the contract each distribution channel implements. The host activity forwards its
 * lifecycle, key, result, permission and window callbacks here, and game code drives login,
 * logout, payment, sharing, role submission and channel-specific operations through the abstract
 * methods. The static native methods run the other way: Java code can push messages, share
 * results, device and account data or fatigue info into the native game layer without holding an
 * instance. Most lifecycle and action methods take the Activity as an argument, while the state
 * save/restore, window and back-press callbacks do not.
 */
package shell.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 渠道接口，每个渠道根据自己的需求去实现
 */
public abstract class ChannelSDK {
    //Activity生命周期
    public abstract void onDestroy(Activity instance);
    public abstract void onStart(Activity instance);
    public abstract void onStop(Activity instance);
    public abstract void onPause(Activity instance);
    public abstract void onResume(Activity instance);
    public abstract void onRestart(Activity instance);
    abstract public void onSaveInstanceState(Bundle outState);
    abstract public void onRestoreInstanceState(Bundle savedInstanceState);
    public abstract void onNewIntent(Activity instance, Intent intent);
    public abstract boolean onKeyDown(Activity instance, int keyCode, KeyEvent e);
    public abstract void onActivityResult(Activity instance, int requestCode, int resultCode, Intent data);
	public abstract void onConfigurationChanged(Activity instance, Configuration newConfig);

	//方法
	public abstract void init(Activity instance, Bundle savedInstanceState);
	public abstract void login(Activity instance, int type);
	public abstract void logout(Activity instance);
	/**
	 * serverId is an int here but a String in submitUserInfo, so callers holding one form must
	 * convert to the other.
	 */
	public abstract void pay(Activity instance, String productID, String productName, int amount, String roleId, int serverId);
	//C/client通信接口，serverMsg＝服务器消息，content＝封装后内容
	public static native String sendCommonMsgToClient(int serverMsg, String content);
	public abstract int commonInterfaceFun(int iSID, String params);
	public abstract void shareByType(int type, String path, String jsonParam);

	public abstract void specialFunctionForChannel(String operationType, int id, String extraInfo);

    public abstract void toutiaoTrackEvent(String eventKey, String eventData);
    public abstract boolean forceUpdate();

    public abstract boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data);

    /**
     * Static and native, so it can be called from any Java code without a channel instance.
     */
    public static native void sendLuaShareResult(String desc, String openId);

	public static native void setDeviceMsg(String msg);
	/**
	 * The boolean is computed in the native layer, not in Java.
	 */
	public static native boolean getIsSubmittal();
	public static native void setAccountString(String msg);
	public static native void accountChange();

	public abstract String getChannelId(Activity instance);

	public abstract void onAttachedToWindow();

	public abstract void onDetachedFromWindow();

	public abstract void onBackPressed();

	public abstract String getUserId();

	public abstract void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

    public abstract void setChannelFps(int fps);

    public static native void sendFatigueInfo(int iType, String strFatigueInfo);
    public abstract void submitUserInfo(Activity instance, int opType, String roleId, String roleName, String serverId, String serverName, int roleLevel, int VIPLevel, String factionId, String jsonString);
}
