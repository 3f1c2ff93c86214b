/* Stand-in for the community SDK's photo content, which can't be had here. */
package com.navercorp.nng.android.sdk.api.entity.community;

import android.net.Uri;

public class PhotoUriContent implements Content {
    private final Uri photoUri;

    public PhotoUriContent(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
