/*
 * Wraps one bucket row whose root is a ConstraintLayout and exposes its count text, image, name
 * text and selection marker as fields. inflate builds the row, with parent only supplying layout
 * parameters, adds it to parent only when asked, and hands the new root to bind. bind finds the
 * four children in a fixed order and either returns a binding or throws naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view bucket_item_view.xml.
 */
public final class BucketItemBinding implements ViewBinding {
    @NonNull
    public final TextView bucketImageCountTextView;

    @NonNull
    public final ImageView bucketImageView;

    @NonNull
    public final TextView bucketNameTextView;

    @NonNull
    public final ImageView selectedView;

    @NonNull
    private final ConstraintLayout rootView;

    private BucketItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bucketImageCountTextView, @NonNull ImageView bucketImageView, @NonNull TextView bucketNameTextView, @NonNull ImageView selectedView) {
        this.rootView = rootView;
        this.bucketImageCountTextView = bucketImageCountTextView;
        this.bucketImageView = bucketImageView;
        this.bucketNameTextView = bucketNameTextView;
        this.selectedView = selectedView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a BucketItemBinding instance with a root view.
     */
    @NonNull
    public static BucketItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Lookups run in the order below, so when several views are absent the message names the
        // earliest one: a missing count text reports bucket_image_count_text_view even if the
        // other three are missing too.
        missingId: {
            id = R.id.bucket_image_count_text_view;
            TextView bucketImageCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (bucketImageCountTextView == null) {
                break missingId;
            }

            id = R.id.bucket_image_view;
            ImageView bucketImageView = ViewBindings.findChildViewById(rootView, id);
            if (bucketImageView == null) {
                break missingId;
            }

            id = R.id.bucket_name_text_view;
            TextView bucketNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (bucketNameTextView == null) {
                break missingId;
            }

            id = R.id.selected_view;
            // The ImageView type comes from this assignment, so a view of another class under
            // selected_view throws ClassCastException here instead of taking the missing-id path.
            ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
            if (selectedView == null) {
                break missingId;
            }

            // The cast runs only after every child was found; a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new BucketItemBinding((ConstraintLayout) rootView, bucketImageCountTextView,
                    bucketImageView, bucketNameTextView, selectedView);
        }
        // getResourceName returns the full package:type/entry name for id, so the message names
        // the resource instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a BucketItemBinding instance with a LayoutInflater.
     */
    @NonNull
    public static BucketItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params at inflate time and is left
        // detached.
        return BucketItemBinding.inflate(inflater, null, false);
    }

    /**
     * Create a BucketItemBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static BucketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // Passing parent while attachToRoot is false lets the inflater build layout params for
        // parent's type without adding the view; the addView below adds it only on request, and
        // with attached true a null parent fails there.
        View rootView = inflater.inflate(R.layout.bucket_item_view, parent, false);
        if (attached) {
            parent.addView(rootView);
        }
        return BucketItemBinding.bind(rootView);
    }
}
