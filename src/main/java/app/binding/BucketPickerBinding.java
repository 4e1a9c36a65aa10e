/*
 * Exposes the background mask and the bucket RecyclerView of the bucket picker layout. inflate
 * requires a parent, lets the inflater place the layout's views into it, and binds that parent, so
 * getRoot returns the parent passed in. bind can also be used on any root that already holds both
 * ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view bucket_picker_view.xml.
 */
public final class BucketPickerBinding implements ViewBinding {
    @NonNull
    public final View backgroundMaskView;

    @NonNull
    public final RecyclerView bucketRecyclerView;

    @NonNull
    private final View rootView;

    private BucketPickerBinding(@NonNull View rootView, @NonNull View backgroundMaskView, @NonNull RecyclerView bucketRecyclerView) {
        this.rootView = rootView;
        this.backgroundMaskView = backgroundMaskView;
        this.bucketRecyclerView = bucketRecyclerView;
    }

    /**
     * Create a BucketPickerBinding instance with a root view.
     */
    @NonNull
    public static BucketPickerBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // The mask is looked up before the list, so if both are missing the error names
        // background_mask_view.
        missingId: {
            id = R.id.background_mask_view;
            View backgroundMaskView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundMaskView == null) {
                break missingId;
            }

            id = R.id.bucket_recycler_view;
            // The RecyclerView type is enforced by this assignment; a view of another class under
            // this id throws ClassCastException instead of reaching the missing-id path.
            RecyclerView bucketRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (bucketRecyclerView == null) {
                break missingId;
            }

            return new BucketPickerBinding(rootView, backgroundMaskView, bucketRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a BucketPickerBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static BucketPickerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The explicit check turns a null parent into a NullPointerException named parent before
        // any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.bucket_picker_view, parent);
        return BucketPickerBinding.bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
