/* Stand-in for the native engine: its side of LiveShow173's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.thirdpart.LiveShow173;

@Implements(value = LiveShow173.class, isInAndroidSdk = false)
public class ShadowLiveShow173 {

    @Implementation
    protected static void SetGirlInfo(int i, String res) {
        Engine.call("LiveShow173.SetGirlInfo", i, res);
    }

    @Implementation
    protected static void SetGirlRoomInfo(int i, String res) {
        Engine.call("LiveShow173.SetGirlRoomInfo", i, res);
    }
}
