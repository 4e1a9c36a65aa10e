/*
 * Binds an empty-state image and text whose layout is added straight into a caller's parent, with
 * no root of its own. inflate attaches both views to parent and then binds against parent, so
 * getRoot() returns that parent. bind finds the image first, then the text, and throws a
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class EmptyNoneHasCommentedBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView emptyImageView;

    @NonNull
    public final TextView emptyTextView;

    private EmptyNoneHasCommentedBinding(@NonNull View rootView,
            @NonNull ImageView emptyImageView, @NonNull TextView emptyTextView) {
        this.rootView = rootView;
        this.emptyImageView = emptyImageView;
        this.emptyTextView = emptyTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyNoneHasCommentedBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        // With a non-null parent this call attaches, so repeated calls add more copies of the two
        // views to the same parent.
        inflater.inflate(R.layout.empty_none_has_commented, parent);
        return bind(parent);
    }

    @NonNull
    public static EmptyNoneHasCommentedBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id still in "id".
        int id;
        missingId: {
            // The image is checked first, so with both views absent, the message names
            // empty_none_has_commented_image.
            id = R.id.empty_none_has_commented_image;
            ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
            if (emptyImageView == null) {
                break missingId;
            }

            id = R.id.empty_none_has_commented_text;
            TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            // rootView stays a plain View, so any view type that holds both ids can be bound.
            return new EmptyNoneHasCommentedBinding(rootView, emptyImageView, emptyTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
