/*
 * Recomputes whether the compose view's done button is selected each time the observed
 * RecyclerView adapter reports a change. On each onChanged call it walks the draft's contents,
 * treating PhotoSlot and TextSlot entries as placeholders that must be filled and TextContent and
 * PhotoUriContent entries as real content.
 */
package a.b.a.a.b.q0.z;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.nng.android.sdk.api.entity.community.Content;
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent;
import com.navercorp.nng.android.sdk.api.entity.community.TextContent;

import a.b.a.a.b.q0.x.ContentHolder;
import a.b.a.a.b.q0.z.ComposeView.PhotoSlot;
import a.b.a.a.b.q0.z.ComposeView.TextSlot;

public final class DoneStateObserver extends RecyclerView.AdapterDataObserver {

    public final ComposeView composeView;

    public DoneStateObserver(ComposeView view) {
        this.composeView = view;
    }

    @Override
    public void onChanged() {
        final TextView doneTv = this.composeView.getDoneTv();
        final ContentHolder contentHolder = this.composeView.draft;
        // A null draft leaves contents null, so the loop is skipped and the button ends unselected
        // because hasContent stays false.
        final Iterable<Content> contents = contentHolder != null ? contentHolder.contents : null;

        // Done is selectable only when every slot is filled and at least one content is non-empty
        boolean slotsFilled = true;
        boolean hasContent = false;

        if (contents != null) {
            for (final Content content : contents) {
                // Because of the else-if order, an entry that matches a slot type is never also
                // counted as content.
                if (content instanceof PhotoSlot) {
                    final PhotoSlot photo = (PhotoSlot) content;

                    // A negative index marks a photo slot with no picture chosen, and any one such
                    // slot blocks done.
                    if (photo.index < 0) {
                        slotsFilled = false;
                    }
                } else if (content instanceof TextSlot) {
                    final TextSlot textSlot = (TextSlot) content;
                    final String text = textSlot.getText();

                    if (text == null || text.length() == 0) {
                        slotsFilled = false;
                    }
                } else if (content instanceof TextContent) {
                    final TextContent textContent = (TextContent) content;
                    final String text = textContent.getText();

                    if (text != null && text.length() > 0) {
                        hasContent = true;
                    }
                } else if (content instanceof PhotoUriContent) {
                    final PhotoUriContent photoUriContent = (PhotoUriContent) content;

                    // String.valueOf uses the URI's text form, so a URI whose text is empty does
                    // not count as content.
                    if (photoUriContent.getPhotoUri() != null
                            && String.valueOf(photoUriContent.getPhotoUri()).length() > 0) {
                        hasContent = true;
                    }
                }
            }
        }

        // Example: a TextSlot holding "hi" plus a non-empty TextContent gives true, and adding a
        // PhotoSlot with index -1 turns it false.
        doneTv.setSelected(slotsFilled && hasContent);
    }

}
