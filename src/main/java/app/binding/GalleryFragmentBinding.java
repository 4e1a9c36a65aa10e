package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view gallery_fragment.xml.
 */
public final class GalleryFragmentBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The root of gallery_fragment must be a ConstraintLayout for bind's cast and for this field's
     * type to hold.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private GalleryFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a GalleryFragmentBinding instance with a root view.
     */
    @NonNull
    public static GalleryFragmentBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // On a missing recycler_view, control leaves the block with id still set, and the message
        // below names that resource.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // A root of any other class fails here with ClassCastException, not with the
            // missing-view message.
            return new GalleryFragmentBinding((ConstraintLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a GalleryFragmentBinding instance with a LayoutInflater.
     */
    @NonNull
    public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return GalleryFragmentBinding.inflate(inflater, null, false);
    }

    /**
     * Create a GalleryFragmentBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // Passing parent with attachToRoot false lets the root take its layout params from parent
        // without being added yet.
        View rootView = inflater.inflate(R.layout.gallery_fragment, parent, false);
        if (attached) {
            // A null parent is allowed only when attached is false; otherwise this throws
            // NullPointerException.
            parent.addView(rootView);
        }
        return GalleryFragmentBinding.bind(rootView);
    }
}
