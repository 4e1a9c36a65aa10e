/*
 * Wraps a layout whose root is itself a DiscoverSubdomoItemView, with no child views to look up.
 * inflate builds the tree, optionally attaches it to a parent, and passes it to bind. bind only
 * rejects null and casts the root, so a layout with any other root class fails there with
 * ClassCastException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;
import com.talribex.community.discover.DiscoverSubdomoItemView;

/**
 * A view binding class for discover_subdomo_topic_detail_item_view_holder.xml
 *
 * @see DiscoverSubdomoItemView
 */
public final class DiscoverSubdomoTopicDetailItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final DiscoverSubdomoItemView rootView;

    private DiscoverSubdomoTopicDetailItemViewHolderBinding(@NonNull DiscoverSubdomoItemView rootView) {
        this.rootView = rootView;
    }

    /**
     * @return always this.rootView
     */
    @Override
    @NonNull
    public DiscoverSubdomoItemView getRoot() {
        return rootView;
    }

    /**
     * @param rootView will be returned by {@link DiscoverSubdomoTopicDetailItemViewHolderBinding#getRoot()}.
     */
    @NonNull
    public static DiscoverSubdomoTopicDetailItemViewHolderBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView" before the cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new DiscoverSubdomoTopicDetailItemViewHolderBinding((DiscoverSubdomoItemView) rootView);
    }

    @NonNull
    public static DiscoverSubdomoTopicDetailItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiscoverSubdomoTopicDetailItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build LayoutParams; attaching happens below. If attachToParent is
        // true and parent is null, the addView call throws NullPointerException.
        View root = inflater.inflate(R.layout.discover_subdomo_topic_detail_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
