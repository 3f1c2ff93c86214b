/* Stand-in for the native engine: its side of StartRenderGameTask's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import shell.nebula.task.StartRenderGameTask;

@Implements(value = StartRenderGameTask.class, isInAndroidSdk = false)
public class ShadowStartRenderGameTask extends ShadowPausedAsyncTask {

    @Implementation
    protected static void getAnnouncementMsgFunction(int type) {
        Engine.call("StartRenderGameTask.getAnnouncementMsgFunction", type);
    }
}
