/*
 * Gives the select-preview layout's back button, bottom bar, checkbox, complete button with its
 * label, selection marker and title as typed fields under a ConstraintLayout root. bind finds the
 * seven children one by one in declaration order, so callers get either a binding with every field
 * set or an exception naming the first id that failed. inflate makes the root with optional parent
 * layout params, attaches it only on request and ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view select_preview_provider_view.xml.
 */
public final class SelectPreviewProviderBinding implements ViewBinding {
    @NonNull
    public final ImageView backButton;

    /**
     * bottom_toolbar is a FrameLayout here but a Toolbar in PhotoPickerFragmentBinding; each
     * binding's type matches only its own layout.
     */
    @NonNull
    public final FrameLayout bottomToolbar;

    /**
     * Typed FrameLayout, so only View and ViewGroup methods are reachable through this field.
     */
    @NonNull
    public final FrameLayout checkbox;

    /**
     * completeButton is the FrameLayout container and completeButtonTextView its separate label;
     * each is looked up by its own id.
     */
    @NonNull
    public final FrameLayout completeButton;

    @NonNull
    public final TextView completeButtonTextView;

    @NonNull
    public final ImageView selectedView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    private final ConstraintLayout rootView;

    private SelectPreviewProviderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull FrameLayout bottomToolbar, @NonNull FrameLayout checkbox, @NonNull FrameLayout completeButton, @NonNull TextView completeButtonTextView, @NonNull ImageView selectedView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomToolbar = bottomToolbar;
        this.checkbox = checkbox;
        this.completeButton = completeButton;
        this.completeButtonTextView = completeButtonTextView;
        this.selectedView = selectedView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a SelectPreviewProviderBinding instance with a root view.
     */
    @NonNull
    public static SelectPreviewProviderBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Lookups follow declaration order, so a missing checkbox is reported even if later ids
        // such as title_text_view are also missing.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.bottom_toolbar;
            FrameLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }

            id = R.id.checkbox;
            FrameLayout checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.complete_button;
            // The FrameLayout type is enforced by this assignment; a view of another class under
            // complete_button throws ClassCastException instead of taking the missing-id path.
            FrameLayout completeButton = ViewBindings.findChildViewById(rootView, id);
            if (completeButton == null) {
                break missingId;
            }

            id = R.id.complete_button_text_view;
            TextView completeButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (completeButtonTextView == null) {
                break missingId;
            }

            id = R.id.selected_view;
            ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
            if (selectedView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root cast runs after all seven children were found; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new SelectPreviewProviderBinding((ConstraintLayout) rootView, backButton,
                    bottomToolbar, checkbox, completeButton, completeButtonTextView, selectedView,
                    titleTextView);
        }
        // getResourceName converts the failing id into its package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a SelectPreviewProviderBinding instance with a LayoutInflater.
     */
    @NonNull
    public static SelectPreviewProviderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false attach return a detached root without parent layout params.
        return SelectPreviewProviderBinding.inflate(inflater, null, false);
    }

    /**
     * Create a SelectPreviewProviderBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static SelectPreviewProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // attachToRoot is false so bind receives the layout root itself; when attached is true,
        // addView adds it and parent must not be null.
        View rootView = inflater.inflate(R.layout.select_preview_provider_view, parent, false);
        if (attached) {
            parent.addView(rootView);
        }
        return SelectPreviewProviderBinding.bind(rootView);
    }
}
