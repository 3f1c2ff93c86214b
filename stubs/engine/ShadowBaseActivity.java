/* Stand-in for the native engine: its side of BaseActivity's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.BaseActivity;
import org.robolectric.shadows.ShadowActivity;

/**
 * Both methods only log through Engine.call; no engine code runs.
 */
@Implements(value = BaseActivity.class, isInAndroidSdk = false)
public class ShadowBaseActivity extends ShadowActivity {

    @Implementation
    protected static void selectImageResult(String path, int imageType) {
        Engine.call("BaseActivity.selectImageResult", path, imageType);
    }

    @Implementation
    protected static void selectVideoResult(String path) {
        Engine.call("BaseActivity.selectVideoResult", path);
    }
}
