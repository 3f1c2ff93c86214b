/*
 * Lays out a done label above a RecyclerView whose adapter reads the public draft field on every
 * count and bind. setDraft swaps the draft and tells the adapter the whole data set changed. That
 * notice reaches the registered observer as well. Each item is shown as one line of text, chosen
 * by the content's type: the view's own text and photo slots, or the SDK's text and photo URI
 * contents.
 */
package a.b.a.a.b.q0.z;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.nng.android.sdk.api.entity.community.Content;
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent;
import com.navercorp.nng.android.sdk.api.entity.community.TextContent;

import a.b.a.a.b.q0.x.ContentHolder;

/**
 * The compose view: the done button over a list of the draft's contents. A DoneStateObserver on
 * the list's adapter keeps the done button's selected state in step with the draft.
 */
public class ComposeView extends LinearLayout {

    /** A photo place of the draft; index is negative while it has no photo. */
    public static class PhotoSlot implements Content {
        /**
         * A negative index shows as an empty row; for example, 2 shows as "Photo 2" and -1 as "".
         */
        public int index;

        public PhotoSlot(int index) {
            this.index = index;
        }
    }

    /** A text place of the draft. */
    public static class TextSlot implements Content {
        private final String text;

        public TextSlot(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Assigning this field directly sends no change notice; only setDraft makes the list and the
     * observer catch up.
     */
    public ContentHolder draft;

    private final TextView doneTv;
    /**
     * Field initializers run before the constructor body, so the adapter exists when the observer
     * is registered on it.
     */
    private final ContentAdapter adapter = new ContentAdapter();

    public ComposeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        doneTv = new TextView(context);
        doneTv.setText("Done");
        addView(doneTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Registered before the adapter is attached, so the observer sees every notice, including
        // the first setDraft.
        adapter.registerAdapterDataObserver(new DoneStateObserver(this));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getDoneTv() {
        return doneTv;
    }

    /** Shows the given draft; the done button follows it. */
    public void setDraft(ContentHolder draft) {
        this.draft = draft;
        // A full change notice: the list rebinds every row, and each registered observer gets
        // onChanged.
        adapter.notifyDataSetChanged();
    }

    /**
     * One view type only; every row is a plain TextView that onBindViewHolder fills in.
     */
    private class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binds only happen when getItemCount is above zero, so draft and its list are
            // non-null here.
            Content content = draft.contents.get(position);
            String text;
            // Checks run in this order; a PhotoSlot with a negative index, or any other content
            // type, falls through to an empty row.
            if (content instanceof TextSlot) {
                text = ((TextSlot) content).getText();
            } else if (content instanceof TextContent) {
                text = ((TextContent) content).getText();
            } else if (content instanceof PhotoUriContent) {
                // String.valueOf shows a null URI as "null" instead of throwing.
                text = String.valueOf(((PhotoUriContent) content).getPhotoUri());
            } else if (content instanceof PhotoSlot && ((PhotoSlot) content).index >= 0) {
                text = "Photo " + ((PhotoSlot) content).index;
            } else {
                text = "";
            }
            ((TextView) holder.itemView).setText(text);
        }

        @Override
        public int getItemCount() {
            // A null draft or a null list both count as an empty list, so no row is bound.
            return draft == null || draft.contents == null ? 0 : draft.contents.size();
        }
    }

}
