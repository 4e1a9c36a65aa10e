/*
 * Inflates a layout into a caller's parent and binds four of its children: three plain Views and a
 * FrameLayout. The parent is both the view that bind searches and the binding's root, so the
 * binding adds no container of its own. bind checks the ids in order and throws with the resource
 * name of the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * View binding for the {@code saturation_brightness_picker_view} layout.
 */
public final class SaturationBrightnessPickerBinding implements ViewBinding {
    /**
     * Holds the view that bind received, the parent when created through inflate. It is typed
     * View, so no cast can fail.
     */
    @NonNull
    private final View root;

    @NonNull
    public final View colorCoverView;

    @NonNull
    public final View colorView;

    @NonNull
    public final View thumbColorView;

    @NonNull
    public final FrameLayout thumbView;

    private SaturationBrightnessPickerBinding(@NonNull View root, @NonNull View colorCoverView,
            @NonNull View colorView, @NonNull View thumbColorView,
            @NonNull FrameLayout thumbView) {
        this.root = root;
        this.colorCoverView = colorCoverView;
        this.colorView = colorView;
        this.thumbColorView = thumbColorView;
        this.thumbView = thumbView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SaturationBrightnessPickerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Explicit check, since a null root would make the inflater skip attaching. bind(parent)
        // would then have no children to find.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.saturation_brightness_picker_view, parent);
        return bind(parent);
    }

    @NonNull
    public static SaturationBrightnessPickerBinding bind(@NonNull View rootView) {
        // Looks up each required child; leaves the block with the id of the first missing one.
        int id;
        // Lookup order decides which id is reported. For example, with both color_view and
        // thumb_view absent, the message names color_view.
        missingId: {
            id = R.id.color_cover_view;
            View colorCoverView = ViewBindings.findChildViewById(rootView, id);
            if (colorCoverView == null) {
                break missingId;
            }

            id = R.id.color_view;
            View colorView = ViewBindings.findChildViewById(rootView, id);
            if (colorView == null) {
                break missingId;
            }

            id = R.id.thumb_color_view;
            View thumbColorView = ViewBindings.findChildViewById(rootView, id);
            if (thumbColorView == null) {
                break missingId;
            }

            id = R.id.thumb_view;
            FrameLayout thumbView = ViewBindings.findChildViewById(rootView, id);
            if (thumbView == null) {
                break missingId;
            }

            return new SaturationBrightnessPickerBinding(rootView, colorCoverView, colorView,
                    thumbColorView, thumbView);
        }
        // Gives e.g. "Missing required view with ID: com.talribex.community:id/thumb_view".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
