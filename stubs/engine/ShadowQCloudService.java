/* Stand-in for the native engine: its side of QCloudService's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.thirdpart.QCloudService;

@Implements(value = QCloudService.class, isInAndroidSdk = false)
public class ShadowQCloudService {

    @Implementation
    protected static void setCurrentQCloudState(int state, String filename) {
        Engine.call("QCloudService.setCurrentQCloudState", state, filename);
    }
}
