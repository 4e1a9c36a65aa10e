/*
 * Binds the saturation_brightness_preview_view layout, which has a FrameLayout root and one child
 * looked up by ID, preview_color_view. bind finds that child, casts the root once, and stores the
 * same FrameLayout as both rootLayout and previewFrame. inflate creates the tree against an
 * optional parent and attaches it only when asked.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * A view binding class for saturation_brightness_preview_view.xml
 */
public final class SaturationBrightnessPreviewViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final View previewColorView;
    @NonNull
    public final FrameLayout previewFrame;

    private SaturationBrightnessPreviewViewBinding(@NonNull FrameLayout rootLayout, @NonNull View previewColorView,
                                                   @NonNull FrameLayout previewFrame) {
        this.rootLayout = rootLayout;
        this.previewColorView = previewColorView;
        this.previewFrame = previewFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * @param rootLayout will be returned by {@link SaturationBrightnessPreviewViewBinding#getRoot()}.
     */
    @NonNull
    public static SaturationBrightnessPreviewViewBinding bind(@NonNull View rootLayout) {
        // The ID constant is used inline here, and the same constant is passed again below, so the
        // failure message names this exact view.
        View previewColorView = ViewBindings.findChildViewById(rootLayout, R.id.preview_color_view);
        if (previewColorView == null) {
            String missingId = rootLayout.getResources().getResourceName(R.id.preview_color_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root layout also serves as the preview frame.
        FrameLayout previewFrame = (FrameLayout) rootLayout;
        // previewFrame is passed twice, so anything done through the previewFrame field also shows
        // through getRoot. A root that is not a FrameLayout fails at the cast just above.
        return new SaturationBrightnessPreviewViewBinding(previewFrame, previewColorView, previewFrame);
    }

    @NonNull
    public static SaturationBrightnessPreviewViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SaturationBrightnessPreviewViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams; attaching is left to addView. If attachToParent is
        // true and parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.saturation_brightness_preview_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
