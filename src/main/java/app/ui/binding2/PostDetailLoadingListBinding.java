/*
 * Inflates a layout into a given parent and exposes its single RecyclerView child. The parent is
 * used both as the binding's root and as the view bind searches.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * View binding for the {@code post_detail_loading_list_view} layout.
 */
public final class PostDetailLoadingListBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final RecyclerView recyclerView;

    private PostDetailLoadingListBinding(@NonNull View root,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PostDetailLoadingListBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects null up front, because with a null root the inflater would not attach the
        // content and bind(parent) could not find it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated content to parent, so bind searches parent and getRoot later
        // returns parent.
        inflater.inflate(R.layout.post_detail_loading_list_view, parent);
        return bind(parent);
    }

    @NonNull
    public static PostDetailLoadingListBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so a failure always reports recycler_view.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new PostDetailLoadingListBinding(rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
