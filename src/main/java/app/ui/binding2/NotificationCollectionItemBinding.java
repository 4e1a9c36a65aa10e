/*
 * Inflates a layout directly into a caller-supplied parent and binds five of its children: an
 * ImageView, three TextViews and a plain View. Because the children are added straight into the
 * parent, the parent itself serves as the binding's root and as the view that bind searches. bind
 * resolves the ids in order and throws with the name of the first one not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * View binding for the {@code domo_notification_collection_item_view} layout.
 */
public final class NotificationCollectionItemBinding implements ViewBinding {
    /**
     * Typed as a plain View because it is whatever view bind received, usually the parent from
     * inflate; no cast is made.
     */
    @NonNull
    private final View root;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView redDotView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    private NotificationCollectionItemBinding(@NonNull View root, @NonNull ImageView iconImageView,
            @NonNull TextView redDotView, @NonNull View separatorView,
            @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
        this.root = root;
        this.iconImageView = iconImageView;
        this.redDotView = redDotView;
        this.separatorView = separatorView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static NotificationCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked explicitly because the two-argument inflate treats a null root as "do not
        // attach". That would leave nothing under parent for bind to find, so this fails early
        // with a clear message instead.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this inflate overload attaches the inflated content to parent and
        // returns parent, so its result is not kept.
        inflater.inflate(R.layout.domo_notification_collection_item_view, parent);
        // bind searches all of parent, including any children it already had. The first child
        // subtree holding a matching id wins, so an earlier child with the same id would be bound
        // instead of the new one.
        return bind(parent);
    }

    @NonNull
    public static NotificationCollectionItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; leaves the block with the id of the first missing one.
        int id;
        missingId: {
            id = R.id.icon_image_view;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.red_dot_view;
            TextView redDotView = ViewBindings.findChildViewById(rootView, id);
            if (redDotView == null) {
                break missingId;
            }

            id = R.id.separator_view;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new NotificationCollectionItemBinding(rootView, iconImageView, redDotView,
                    separatorView, subtitleTextView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
