/*
 * Binds the tabbar_item_view layout into a caller-supplied parent, exposing a dot TextView, an
 * ImageView, a TextView and a plain View named weakDotView. Unlike the other bindings, inflate
 * adds the inflated content into parent and binds parent itself. getRoot therefore returns the
 * caller's view, and the four children are found beneath it.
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

public final class TabbarItemBinding implements ViewBinding {
    /**
     * Typed as View, not a layout class, because it holds whatever view was passed to bind, which
     * from inflate is the parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView dotView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final View weakDotView;

    private TabbarItemBinding(@NonNull View rootView, @NonNull TextView dotView,
            @NonNull ImageView imageView, @NonNull TextView textView,
            @NonNull View weakDotView) {
        this.rootView = rootView;
        this.dotView = dotView;
        this.imageView = imageView;
        this.textView = textView;
        this.weakDotView = weakDotView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TabbarItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The only inflate overload needs a parent, which becomes the root; a null parent fails
        // here with the message "parent" before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // Because parent is non-null, the two-argument inflate attaches the content to it.
        inflater.inflate(R.layout.tabbar_item_view, parent);
        // Binding parent rather than the inflated result means the lookups search all of parent's
        // descendants, including views already in it.
        return bind(parent);
    }

    @NonNull
    public static TabbarItemBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // id is set before each lookup, so a missing text_view after dot_view and image_view were
        // found is what the exception names.
        missingId: {
            id = R.id.dot_view;
            TextView dotView = ViewBindings.findChildViewById(rootView, id);
            if (dotView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.weak_dot_view;
            View weakDotView = ViewBindings.findChildViewById(rootView, id);
            if (weakDotView == null) {
                break missingId;
            }

            return new TabbarItemBinding(rootView, dotView, imageView, textView, weakDotView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
