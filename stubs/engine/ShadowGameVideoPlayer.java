/* Stand-in for the native engine: its side of GameVideoPlayer's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.nebula.GameVideoPlayer;

@Implements(value = GameVideoPlayer.class, isInAndroidSdk = false)
public class ShadowGameVideoPlayer {

    @Implementation
    protected static void stopMovie() {
        Engine.call("GameVideoPlayer.stopMovie");
    }
}
