/* Stand-in for the live show SDK's event listener, which can't be had here. */
package com.wanmei.show.sdk;

public interface InfoListener {
    void onInfo(int what, Object... objects);
}
