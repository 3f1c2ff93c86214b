/*
 * Checks that ComposeView selects its done view only for drafts whose slots are all filled and
 * that hold some non-empty content. It runs a table of expected results and content lists through
 * setDraft, then tries a null draft.
 */
package a.b.a.a.b.q0.z;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.navercorp.nng.android.sdk.api.entity.community.Content;
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent;
import com.navercorp.nng.android.sdk.api.entity.community.TextContent;

import java.util.Arrays;

import org.junit.Test;

import a.b.a.a.b.q0.x.ContentHolder;
import a.b.a.a.b.q0.z.ComposeView.PhotoSlot;
import a.b.a.a.b.q0.z.ComposeView.TextSlot;
import shell.ShellTest;

public class DoneStateObserverTest extends ShellTest {

    /** Done is selected only when every slot is filled and some content is not empty. */
    @Test
    public void doneFollowsDraft() {
        ComposeView view = new ComposeView(activity);
        Content text = new TextContent("hi");
        Content photo = new PhotoUriContent(Uri.parse("content://p/1"));
        // Rows 3 to 5 each contain an unfilled slot: empty text, null text or photo index -1. Row
        // 6 holds only slots and no content, and row 7 holds only empty content.
        Object[][] drafts = {
                {true, new Content[]{new TextSlot("x"), text}},
                {true, new Content[]{new PhotoSlot(0), photo}},
                {false, new Content[]{new TextSlot(""), text}},
                {false, new Content[]{new TextSlot(null), photo}},
                {false, new Content[]{new PhotoSlot(-1), text}},
                {false, new Content[]{new TextSlot("x"), new PhotoSlot(2)}},
                {false, new Content[]{new TextContent(""), new PhotoUriContent(null)}},
        };
        for (Object[] draft : drafts) {
            view.setDraft(new ContentHolder(Arrays.asList((Content[]) draft[1])));
            // The row's contents are used as the failure message, so a failing row identifies
            // itself.
            assertEquals(Arrays.toString((Content[]) draft[1]), draft[0], view.getDoneTv().isSelected());
        }
        view.setDraft(null);
        assertEquals(false, view.getDoneTv().isSelected());
    }
}
