/*
 * Holds a draft's content items in a public list that ComposeView reads directly, binding them in
 * list order.
 */
package a.b.a.a.b.q0.x;

import com.navercorp.nng.android.sdk.api.entity.community.Content;

import java.util.List;

/**
 * A draft of the compose view: its content items in order.
 */
public final class ContentHolder {

    public List<Content> contents;

    public ContentHolder(List<Content> contents) {
        this.contents = contents;
    }

}
