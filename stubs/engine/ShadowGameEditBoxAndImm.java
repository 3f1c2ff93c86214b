/* Stand-in for the native engine: its side of GameEditBoxAndImm's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.nebula.GameEditBoxAndImm;
import org.robolectric.shadows.ShadowDialog;

@Implements(value = GameEditBoxAndImm.class, isInAndroidSdk = false)
public class ShadowGameEditBoxAndImm extends ShadowDialog {

    @Implementation
    protected static void nativeInsertText(String text) {
        Engine.call("GameEditBoxAndImm.nativeInsertText", text);
    }
}
