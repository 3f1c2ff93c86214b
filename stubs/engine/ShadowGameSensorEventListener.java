/* Stand-in for the native engine: its side of GameSensorEventListener's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.nebula.GameSensorEventListener;

@Implements(value = GameSensorEventListener.class, isInAndroidSdk = false)
public class ShadowGameSensorEventListener {

    @Implementation
    protected static void nativeShake() {
        Engine.call("GameSensorEventListener.nativeShake");
    }
}
