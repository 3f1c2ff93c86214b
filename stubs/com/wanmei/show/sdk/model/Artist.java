/* Stand-in for the live show SDK's artist answer, which can't be had here. */
package com.wanmei.show.sdk.model;

public class Artist {
    private final ArtistData data;

    public Artist(ArtistData data) {
        this.data = data;
    }

    public ArtistData getData() {
        return data;
    }
}
