/*
 * View binding for the text element layout, whose root is a FrameLayout holding a background
 * ImageView and a JustifyTextView. inflate creates the layout, attaching it to a parent if asked,
 * and then binds it. bind looks up both children by id and throws a NullPointerException that
 * names the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sh.dimo.textcard.JustifyTextView;
import sh.dimo.textcard.R;

public final class TextElemViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView bgImageView;

    @NonNull
    public final JustifyTextView textView;

    private TextElemViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImageView,
            @NonNull JustifyTextView textView) {
        this.rootView = rootView;
        this.bgImageView = bgImageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached view with no parent and leaves adding it to the caller.
     */
    @NonNull
    public static TextElemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextElemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false so the layout's own root is returned rather than the parent; a non-null
        // parent still supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.text_elem_view, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextElemViewBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing from the layout.
        String missingId;
        missingId: {
            missingId = "bgImageView";
            ImageView bgImageView = rootView.findViewById(R.id.bg_image_view);
            if (bgImageView == null) {
                break missingId;
            }

            missingId = "textView";
            JustifyTextView textView = rootView.findViewById(R.id.text_view);
            if (textView == null) {
                break missingId;
            }

            // Casts the root to FrameLayout, so a root of any other type throws ClassCastException
            // after both children have been found.
            return new TextElemViewBinding((FrameLayout) rootView, bgImageView, textView);
        }
        // For example, if bg_image_view is absent the message ends with "bgImageView" and textView
        // is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
