/*
 * Gives typed access to the views of one image cell: the image, a disabled overlay, a GIF tag, a
 * selection marker text and the area around it, all under a ConstraintLayout root. inflate builds
 * the cell with optional parent layout params, adds it to parent only when asked, and passes it to
 * bind. bind finds each child in a fixed order and throws, naming the first one it cannot find.
 * Every field is set once in the private constructor.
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
 * A view binding class for the view image_item_view.xml.
 */
public final class ImageItemBinding implements ViewBinding {
    /**
     * Typed as plain View, so bind only checks that some view carries disabled_view, whatever its
     * class.
     */
    @NonNull
    public final View disabledView;

    @NonNull
    public final TextView gifTagView;

    @NonNull
    public final ImageView imageView;

    /**
     * TextView here, though the selected_view id resolves to an ImageView in other bindings; each
     * field type has to match its own layout.
     */
    @NonNull
    public final TextView selectedView;

    /**
     * A ConstraintLayout child found by its own id, separate from the root, which is also a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout selectionAreaView;

    @NonNull
    private final ConstraintLayout rootView;

    private ImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull View disabledView, @NonNull TextView gifTagView, @NonNull ImageView imageView, @NonNull TextView selectedView, @NonNull ConstraintLayout selectionAreaView) {
        this.rootView = rootView;
        this.disabledView = disabledView;
        this.gifTagView = gifTagView;
        this.imageView = imageView;
        this.selectedView = selectedView;
        this.selectionAreaView = selectionAreaView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a ImageItemBinding instance with a root view.
     */
    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // The five lookups run in declaration order; the first null jumps out with id left at that
        // view's resource, so a missing gif_tag_view is reported even if image_view is absent as
        // well.
        missingId: {
            id = R.id.disabled_view;
            View disabledView = ViewBindings.findChildViewById(rootView, id);
            if (disabledView == null) {
                break missingId;
            }

            id = R.id.gif_tag_view;
            TextView gifTagView = ViewBindings.findChildViewById(rootView, id);
            if (gifTagView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.selected_view;
            TextView selectedView = ViewBindings.findChildViewById(rootView, id);
            if (selectedView == null) {
                break missingId;
            }

            id = R.id.selection_area_view;
            ConstraintLayout selectionAreaView = ViewBindings.findChildViewById(rootView, id);
            if (selectionAreaView == null) {
                break missingId;
            }

            // The root cast comes last, so a missing child is reported before a wrong root type
            // would be.
            return new ImageItemBinding((ConstraintLayout) rootView, disabledView, gifTagView,
                    imageView, selectedView, selectionAreaView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a ImageItemBinding instance with a LayoutInflater.
     */
    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return ImageItemBinding.inflate(inflater, null, false);
    }

    /**
     * Create a ImageItemBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // attachToRoot is false so the returned view is the layout root itself, which bind needs;
        // with attached true a null parent fails at addView.
        View rootView = inflater.inflate(R.layout.image_item_view, parent, false);
        if (attached) {
            parent.addView(rootView);
        }
        return ImageItemBinding.bind(rootView);
    }
}
