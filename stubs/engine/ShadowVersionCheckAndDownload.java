/* Stand-in for the native engine: its side of VersionCheckAndDownload's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import shell.nebula.task.VersionCheckAndDownload;

@Implements(value = VersionCheckAndDownload.class, isInAndroidSdk = false)
public class ShadowVersionCheckAndDownload extends ShadowPausedAsyncTask {

    @Implementation
    protected static void checkVersionAndDownload(String externalPath, String insidePath) {
        Engine.call("VersionCheckAndDownload.checkVersionAndDownload", externalPath, insidePath);
    }
}
