/* Stand-in for the native engine: its side of NativeCallJava's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.NativeCallJava;

@Implements(value = NativeCallJava.class, isInAndroidSdk = false)
public class ShadowNativeCallJava {

    @Implementation
    protected static void keycodeBack() {
        Engine.call("NativeCallJava.keycodeBack");
    }

    @Implementation
    protected static void dataSaftyCheck(String filename) {
        Engine.call("NativeCallJava.dataSaftyCheck", filename);
    }

    @Implementation
    protected static int UpdateOthersRes(String mediaPath, int iType) {
        Engine.call("NativeCallJava.UpdateOthersRes", mediaPath, iType);
        // Always 0 here, whatever the engine would return for this path and type.
        return 0;
    }

    @Implementation
    protected static void OthersResDownloadOver(int iType) {
        Engine.call("NativeCallJava.OthersResDownloadOver", iType);
    }

    @Implementation
    protected static void getServerXml(int act) {
        Engine.call("NativeCallJava.getServerXml", act);
    }

    @Implementation
    protected static void getRoleMsg() {
        Engine.call("NativeCallJava.getRoleMsg");
    }

    @Implementation
    protected static int UpdateDownLoadFileThreadFun(String DLUrl, String fileName, int iType) {
        Engine.call("NativeCallJava.UpdateDownLoadFileThreadFun", DLUrl, fileName, iType);
        // Always 0, so callers see the same result for every URL and file name.
        return 0;
    }

    @Implementation
    protected static void UpdateFileThreadDownLoadOver(int ret, String fileName, int iType) {
        Engine.call("NativeCallJava.UpdateFileThreadDownLoadOver", ret, fileName, iType);
    }

    @Implementation
    protected static void sendPhoneAlbumSaveResult(String result) {
        Engine.call("NativeCallJava.sendPhoneAlbumSaveResult", result);
    }
}
