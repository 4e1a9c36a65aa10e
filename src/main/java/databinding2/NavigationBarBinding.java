/*
 * Binds the navigation bar layout's Toolbar and title TextView, inflating the layout into a
 * required parent and treating that parent as the root. bind checks title_text_view first and then
 * toolbar, throwing a NullPointerException that names whichever id is missing first.
 */
package databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.talribex.uikit.R;

public final class NavigationBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Toolbar toolbar;

    private NavigationBarBinding(@NonNull View rootView,
            @NonNull TextView titleTextView,
            @NonNull androidx.appcompat.widget.Toolbar toolbar) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // A non-null root makes the inflater attach the layout to parent; binding parent then
        // finds both views beneath it, and getRoot returns parent.
        inflater.inflate(R.layout.dimo_navigation_bar, parent);
        return bind(parent);
    }

    @NonNull
    public static NavigationBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.title_text_view;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView is kept uncast, so any View type can serve as the root here.
            return new NavigationBarBinding(rootView, titleTextView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
