package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.talribex.photopicker.R;

/**
 * A view binding class for the view preview_item_view.xml.
 */
public final class PreviewItemBinding implements ViewBinding {
    /**
     * The layout's root is itself the PhotoView, so this binding holds no child views and looks
     * none up.
     */
    @NonNull
    private final PhotoView rootView;

    private PreviewItemBinding(@NonNull PhotoView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public PhotoView getRoot() {
        return rootView;
    }

    /**
     * Create a PreviewItemBinding instance with a root view.
     */
    @NonNull
    public static PreviewItemBinding bind(@NonNull View rootView) {
        // No lookup runs that would fail first, so a null root is rejected here explicitly.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root of preview_item_view is not a PhotoView.
        return new PreviewItemBinding((PhotoView) rootView);
    }

    /**
     * Create a PreviewItemBinding instance with a LayoutInflater.
     */
    @NonNull
    public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return PreviewItemBinding.inflate(inflater, null, false);
    }

    /**
     * Create a PreviewItemBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        View rootView = inflater.inflate(R.layout.preview_item_view, parent, false);
        if (attached) {
            parent.addView(rootView);
        }
        return PreviewItemBinding.bind(rootView);
    }
}
