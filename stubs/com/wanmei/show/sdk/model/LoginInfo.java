/* Stand-in for the live show SDK's login answer, which can't be had here. */
package com.wanmei.show.sdk.model;

public class LoginInfo {
    private final String uuid;

    public LoginInfo(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "uuid: " + uuid;
    }
}
