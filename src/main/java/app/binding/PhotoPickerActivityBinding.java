/*
 * Binds the picker screen's layout, whose root is a ConstraintLayout holding a single
 * FragmentContainerView. inflate creates the root, attaches it to parent only when asked, and
 * passes it to bind. bind checks that the container exists before building the binding, and
 * getRoot returns that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view photo_picker_activity.xml.
 */
public final class PhotoPickerActivityBinding implements ViewBinding {
    /**
     * Found under the root by photo_picker_fragment_container; this is the only child bind checks.
     */
    @NonNull
    public final FragmentContainerView photoPickerFragmentContainer;

    @NonNull
    private final ConstraintLayout rootView;

    private PhotoPickerActivityBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView photoPickerFragmentContainer) {
        this.rootView = rootView;
        this.photoPickerFragmentContainer = photoPickerFragmentContainer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a PhotoPickerActivityBinding instance with a root view.
     */
    @NonNull
    public static PhotoPickerActivityBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // With a single lookup, any failure reports photo_picker_fragment_container.
        missingId: {
            id = R.id.photo_picker_fragment_container;
            FragmentContainerView photoPickerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (photoPickerFragmentContainer == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout; this happens only
            // after the container was found.
            return new PhotoPickerActivityBinding((ConstraintLayout) rootView,
                    photoPickerFragmentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a PhotoPickerActivityBinding instance with a LayoutInflater.
     */
    @NonNull
    public static PhotoPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false attach give a detached root without parent layout params.
        return PhotoPickerActivityBinding.inflate(inflater, null, false);
    }

    /**
     * Create a PhotoPickerActivityBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static PhotoPickerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // Inflating against parent without attaching yields the layout root itself; addView runs
        // only when attached is true, which then needs a non-null parent.
        View rootView = inflater.inflate(R.layout.photo_picker_activity, parent, false);
        if (attached) {
            parent.addView(rootView);
        }
        return PhotoPickerActivityBinding.bind(rootView);
    }
}
