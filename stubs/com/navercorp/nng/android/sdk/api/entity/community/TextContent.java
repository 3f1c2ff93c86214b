/* Stand-in for the community SDK's text content, which can't be had here. */
package com.navercorp.nng.android.sdk.api.entity.community;

public class TextContent implements Content {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
