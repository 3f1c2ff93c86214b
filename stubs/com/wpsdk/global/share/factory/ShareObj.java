/* Stand-in for the publisher's global SDK, which can't be had here: what to share (platform code,
 * share type and image URI), built with its Builder. */
package com.wpsdk.global.share.factory;

import android.net.Uri;

public class ShareObj {
    private int sharePlatform;
    private int shareType;
    private Uri imgUri;

    public int getSharePlatform() {
        return sharePlatform;
    }

    public int getShareType() {
        return shareType;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public static class Builder {
        private final ShareObj obj = new ShareObj();

        public Builder setSharePlatform(int sharePlatform) {
            obj.sharePlatform = sharePlatform;
            return this;
        }

        public Builder setShareType(int shareType) {
            obj.shareType = shareType;
            return this;
        }

        public Builder setImgUri(Uri imgUri) {
            obj.imgUri = imgUri;
            return this;
        }

        public ShareObj build() {
            return obj;
        }
    }
}
