/*
 * Holds direct references to the checked-bucket icon and name views, so callers use fields instead
 * of repeated id lookups. bind finds both children under a given root. inflate first adds the
 * layout's views into a required parent and then binds that parent, so the parent itself becomes
 * the root returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view bucket_checked_view.xml.
 */
public final class BucketCheckedBinding implements ViewBinding {
    /**
     * Found under the root by R.id.bucket_checked_icon_image_view; bind throws rather than leave
     * this or the name field null.
     */
    @NonNull
    public final ImageView bucketCheckedIconImageView;

    @NonNull
    public final TextView bucketCheckedNameTextView;

    /**
     * This is whatever view bind received; after inflate it is the caller's parent, not a new view
     * from the layout.
     */
    @NonNull
    private final View rootView;

    private BucketCheckedBinding(@NonNull View rootView, @NonNull ImageView bucketCheckedIconImageView, @NonNull TextView bucketCheckedNameTextView) {
        this.rootView = rootView;
        this.bucketCheckedIconImageView = bucketCheckedIconImageView;
        this.bucketCheckedNameTextView = bucketCheckedNameTextView;
    }

    /**
     * Create a BucketCheckedBinding instance with a root view.
     */
    @NonNull
    public static BucketCheckedBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // The labeled block lets any failed lookup jump to the shared error path with id still set
        // to the id that failed: if the icon is found but the name view is not, id equals
        // R.id.bucket_checked_name_text_view when the message is built.
        missingId: {
            id = R.id.bucket_checked_icon_image_view;
            ImageView bucketCheckedIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (bucketCheckedIconImageView == null) {
                break missingId;
            }

            id = R.id.bucket_checked_name_text_view;
            TextView bucketCheckedNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (bucketCheckedNameTextView == null) {
                break missingId;
            }

            return new BucketCheckedBinding(rootView, bucketCheckedIconImageView, bucketCheckedNameTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a BucketCheckedBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static BucketCheckedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so the binding is built
        // on parent rather than on a separate layout root.
        inflater.inflate(R.layout.bucket_checked_view, parent);
        return BucketCheckedBinding.bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
