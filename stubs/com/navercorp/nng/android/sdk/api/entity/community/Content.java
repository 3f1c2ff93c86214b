/* Stand-in for the community SDK's post content type, which can't be had here: an item of a draft. */
package com.navercorp.nng.android.sdk.api.entity.community;

public interface Content {
}
