/*
 * Binds the preview screen's layout, a ConstraintLayout root with a FrameLayout cover loader and a
 * FragmentContainerView for the preview fragment. inflate produces the root, attaches it to parent
 * only when asked, and always finishes in bind. bind looks up both children and throws, naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view preview_activity.xml.
 */
public final class PreviewActivityBinding implements ViewBinding {
    /**
     * A FrameLayout found under the root; bind checks it before the fragment container.
     */
    @NonNull
    public final FrameLayout coverLoaderLayout;

    /**
     * Typed FragmentContainerView, so a plain view under this id throws ClassCastException in bind
     * rather than a missing-view error.
     */
    @NonNull
    public final FragmentContainerView previewFragmentContainerView;

    @NonNull
    private final ConstraintLayout rootView;

    private PreviewActivityBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout coverLoaderLayout, @NonNull FragmentContainerView previewFragmentContainerView) {
        this.rootView = rootView;
        this.coverLoaderLayout = coverLoaderLayout;
        this.previewFragmentContainerView = previewFragmentContainerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a PreviewActivityBinding instance with a root view.
     */
    @NonNull
    public static PreviewActivityBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // The cover loader is checked first, so with both children gone the message names
        // cover_loader_Layout.
        missingId: {
            id = R.id.cover_loader_Layout;
            FrameLayout coverLoaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (coverLoaderLayout == null) {
                break missingId;
            }

            id = R.id.preview_fragment_container_view;
            FragmentContainerView previewFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (previewFragmentContainerView == null) {
                break missingId;
            }

            // The root cast runs only after both children were found and throws ClassCastException
            // for any root other than a ConstraintLayout.
            return new PreviewActivityBinding((ConstraintLayout) rootView, coverLoaderLayout,
                    previewFragmentContainerView);
        }
        // The message carries the full resource name of the failed id, not its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a PreviewActivityBinding instance with a LayoutInflater.
     */
    @NonNull
    public static PreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false attach give a detached root without parent layout params.
        return PreviewActivityBinding.inflate(inflater, null, false);
    }

    /**
     * Create a PreviewActivityBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static PreviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // Inflating without attaching returns the layout root for bind; addView runs only when
        // attached is true and then needs a non-null parent.
        View rootView = inflater.inflate(R.layout.preview_activity, parent, false);
        if (attached) {
            parent.addView(rootView);
        }
        return PreviewActivityBinding.bind(rootView);
    }
}
