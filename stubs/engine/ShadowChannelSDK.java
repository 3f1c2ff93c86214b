/* Stand-in for the native engine: its side of ChannelSDK's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.thirdpart.ChannelSDK;

@Implements(value = ChannelSDK.class, isInAndroidSdk = false)
public class ShadowChannelSDK {

    @Implementation
    protected static String sendCommonMsgToClient(int serverMsg, String content) {
        Engine.call("ChannelSDK.sendCommonMsgToClient", serverMsg, content);
        // Always null here, whatever reply the engine would give.
        return null;
    }

    @Implementation
    protected static void sendLuaShareResult(String desc, String openId) {
        Engine.call("ChannelSDK.sendLuaShareResult", desc, openId);
    }

    @Implementation
    protected static void setDeviceMsg(String msg) {
        Engine.call("ChannelSDK.setDeviceMsg", msg);
    }

    @Implementation
    protected static boolean getIsSubmittal() {
        Engine.call("ChannelSDK.getIsSubmittal");
        // Always false here, whatever the engine would report.
        return false;
    }

    @Implementation
    protected static void setAccountString(String msg) {
        Engine.call("ChannelSDK.setAccountString", msg);
    }

    @Implementation
    protected static void accountChange() {
        Engine.call("ChannelSDK.accountChange");
    }

    @Implementation
    protected static void sendFatigueInfo(int iType, String strFatigueInfo) {
        Engine.call("ChannelSDK.sendFatigueInfo", iType, strFatigueInfo);
    }
}
