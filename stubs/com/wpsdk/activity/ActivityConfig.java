/* Stand-in for the publisher's activity pages SDK, which can't be had here: the whitelist of page
 * hosts and the listeners, built with its Builder. The page always fills the activity and nothing
 * is signed, so size, position and sign info are accepted and not used. */
package com.wpsdk.activity;

public class ActivityConfig {
    String[] webSecurityDomains = new String[0];
    ActivitySDK.OnJsActionListener onJsActionListener;
    ActivitySDK.OnWebCloseListener onWebCloseListener;

    public static class Builder {
        private final ActivityConfig config = new ActivityConfig();

        public Builder setSize(int width, int height) {
            return this;
        }

        public Builder setPosition(int x, int y) {
            return this;
        }

        public Builder setWebSecurityDomains(String[] domains) {
            config.webSecurityDomains = domains;
            return this;
        }

        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
            config.onJsActionListener = listener;
            return this;
        }

        public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener listener) {
            config.onWebCloseListener = listener;
            return this;
        }

        public Builder addSignInfo(String productId, String publicKey) {
            return this;
        }

        public ActivityConfig build() {
            return config;
        }
    }
}
