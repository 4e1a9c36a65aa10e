/*
 * Binds the two text views of topic_item_view, which is inflated straight into a parent supplied
 * by the caller. inflate attaches the layout to parent and then binds parent, so getRoot returns
 * that container. bind looks up emoji_text_view and then topic_name_text_view beneath it, throwing
 * a NullPointerException with the resource name of the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class TopicItemViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView emojiTextView;
    @NonNull
    public final TextView topicNameTextView;

    private TopicItemViewBinding(@NonNull View rootView, @NonNull TextView emojiTextView,
                                 @NonNull TextView topicNameTextView) {
        this.rootView = rootView;
        this.emojiTextView = emojiTextView;
        this.topicNameTextView = topicNameTextView;
    }

    /**
     * @return always this.rootView
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * @param rootView will be returned by {@link TopicItemViewBinding#getRoot()}.
     */
    @NonNull
    public static TopicItemViewBinding bind(@NonNull View rootView) {
        // The search runs under the container passed to bind. After inflate, that container is the
        // caller's parent, so an earlier child with the same ID would be matched first.
        int id = R.id.emoji_text_view;
        TextView emojiTextView = ViewBindings.findChildViewById(rootView, id);
        if (emojiTextView == null) {
            // The message ends in the full resource name, for example id/emoji_text_view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.topic_name_text_view;
        TextView topicNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (topicNameTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // No cast is applied, so any View can serve as the root.
        return new TopicItemViewBinding(rootView, emojiTextView, topicNameTextView);
    }

    /**
     * Inflate the layout and add it to parent.
     */
    @NonNull
    public static TopicItemViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects a null parent at run time with the message "parent", before inflating.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, the inflater attaches the layout to parent, and
        // the returned View is ignored. Binding parent next is what makes these lookups find the
        // new children.
        inflater.inflate(R.layout.topic_item_view, parent);
        return bind(parent);
    }
}
