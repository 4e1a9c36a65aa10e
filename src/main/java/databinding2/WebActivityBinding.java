/*
 * Binds the web activity layout, a RelativeLayout root holding a NavigationBar and a DWebView, so
 * callers can reach both as fields. Inflation produces the view tree, and bind checks
 * navigation_bar before webview, throwing a NullPointerException that names the first missing id.
 */
package databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.uikit.NavigationBar;
import com.talribex.uikit.R;

import wendu.dsbridge.DWebView;

public final class WebActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final NavigationBar navigationBar;

    @NonNull
    public final DWebView webview;

    private WebActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull NavigationBar navigationBar,
            @NonNull DWebView webview) {
        this.rootView = rootView;
        this.navigationBar = navigationBar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false keeps parent for layout parameters only; the view is
        // added to parent below when requested, and a null parent then throws.
        View view = inflater.inflate(R.layout.dimo_web_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WebActivityBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the return and keeps id at the view that was not found,
        // for example webview when only navigation_bar resolves.
        missingId:
        {
            id = R.id.navigation_bar;
            NavigationBar navigationBar = rootView.findViewById(id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.webview;
            DWebView webview = rootView.findViewById(id);
            if (webview == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
            return new WebActivityBinding((RelativeLayout) rootView, navigationBar, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
