package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

/**
 * A view binding class for post_detail_loading_view.xml
 */
public final class LoadingViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private LoadingViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    /**
     * @return always this.rootView
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * @param rootView will be returned by {@link LoadingViewBinding#getRoot()}.
     */
    @NonNull
    public static LoadingViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LoadingViewBinding(rootView);
    }

    /**
     * Inflate the layout and add it to parent.
     */
    @NonNull
    public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent. The binding then wraps parent
        // itself, so getRoot returns parent, not the inflated view.
        inflater.inflate(R.layout.post_detail_loading_view, parent);
        return bind(parent);
    }
}
