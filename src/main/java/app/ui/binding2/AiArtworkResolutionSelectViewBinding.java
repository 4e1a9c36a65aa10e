/*
 * Binds the views of the ai_artwork_resolution_select_view layout to typed fields, so callers can
 * reach them without doing their own lookups. The inflate overloads build the view tree and pass
 * its root to bind, and bind can also be called directly on a tree that is already inflated. bind
 * resolves six child IDs in a fixed order and stops with a NullPointerException that names the
 * first one it cannot find. Only when all six are found does it cast the root to ConstraintLayout
 * and store every reference in final fields.
 */
package app.ui.binding2;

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

import com.talribex.community.R;

/**
 * A view binding class for ai_artwork_resolution_select_view.xml
 */
public final class AiArtworkResolutionSelectViewBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it typed as ConstraintLayout. It is the same
     * object that was passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final ImageView selectedIconImageView;
    @NonNull
    public final View separatorView;
    @NonNull
    public final TextView subtitleTextView;
    @NonNull
    public final TextView tagTextView;
    @NonNull
    public final TextView titleTextView;

    /**
     * Private, so bind is the only way to create an instance, and every field arrives already
     * checked for null there.
     */
    private AiArtworkResolutionSelectViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImageView,
                                                 @NonNull ImageView selectedIconImageView, @NonNull View separatorView,
                                                 @NonNull TextView subtitleTextView, @NonNull TextView tagTextView,
                                                 @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.selectedIconImageView = selectedIconImageView;
        this.separatorView = separatorView;
        this.subtitleTextView = subtitleTextView;
        this.tagTextView = tagTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * @param rootLayout will be returned by {@link AiArtworkResolutionSelectViewBinding#getRoot()}.
     */
    @NonNull
    public static AiArtworkResolutionSelectViewBinding bind(@NonNull View rootLayout) {
        // id is reused for each lookup so the failure branch names exactly the resource that was
        // missing. findChildViewById searches the views beneath rootLayout. If the view it finds
        // has a different class than the variable, the implicit cast on assignment throws
        // ClassCastException instead.
        int id = R.id.icon_image_view;
        ImageView iconImageView = ViewBindings.findChildViewById(rootLayout, id);
        if (iconImageView == null) {
            // getResourceName turns the integer ID into its full package:type/entry name, so the
            // message ends in id/icon_image_view rather than a bare number.
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.selected_icon_image_view;
        ImageView selectedIconImageView = ViewBindings.findChildViewById(rootLayout, id);
        if (selectedIconImageView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.separator_view;
        View separatorView = ViewBindings.findChildViewById(rootLayout, id);
        if (separatorView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.subtitle_text_view;
        TextView subtitleTextView = ViewBindings.findChildViewById(rootLayout, id);
        if (subtitleTextView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tag_text_view;
        TextView tagTextView = ViewBindings.findChildViewById(rootLayout, id);
        if (tagTextView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootLayout, id);
        if (titleTextView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast runs only after all six lookups have passed. A layout whose root is not a
        // ConstraintLayout therefore fails here with ClassCastException.
        return new AiArtworkResolutionSelectViewBinding((ConstraintLayout) rootLayout, iconImageView,
                selectedIconImageView, separatorView, subtitleTextView, tagTextView,
                titleTextView);
    }

    @NonNull
    public static AiArtworkResolutionSelectViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_ attributes have no parent to be resolved against, and
        // the view stays detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AiArtworkResolutionSelectViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater build LayoutParams from
        // parent, while the addView below decides whether the view is attached. If attachToParent
        // is true and parent is null, addView throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.ai_artwork_resolution_select_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
