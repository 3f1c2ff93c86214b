/* Stand-in for the publisher's activity pages SDK, which can't be had here: the player's account
 * and role, built with its Builder and kept by ActivitySDK.setGameUserInfo. */
package com.wpsdk.activity.models;

public class GameUserInfo {
    private String appId;
    private String uid;
    private String token;
    private String serviceId;
    private String serviceName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVip;

    @Override
    public String toString() {
        return "appId=" + appId + ", uid=" + uid + ", token=" + token + ", serviceId=" + serviceId
                + ", serviceName=" + serviceName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleVip=" + roleVip;
    }

    public static class Builder {
        private final GameUserInfo info = new GameUserInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setUid(String uid) {
            info.uid = uid;
            return this;
        }

        public Builder setToken(String token) {
            info.token = token;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            info.serviceId = serviceId;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            info.serviceName = serviceName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public Builder setRoleVip(String roleVip) {
            info.roleVip = roleVip;
            return this;
        }

        public GameUserInfo build() {
            return info;
        }
    }
}
