/* Stand-in for the native engine: its side of PWRDWebActivitySDK's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.thirdpart.PWRDWebActivitySDK;

@Implements(value = PWRDWebActivitySDK.class, isInAndroidSdk = false)
public class ShadowPWRDWebActivitySDK {

    @Implementation
    protected static void syncWmWebCustomEvent(String type, String data) {
        Engine.call("PWRDWebActivitySDK.syncWmWebCustomEvent", type, data);
    }
}
