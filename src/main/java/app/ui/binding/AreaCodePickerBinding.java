/*
 * View binding for the area code picker screen. bind collects six required views under a
 * ConstraintLayout root: a close button, a container, an empty placeholder, a recycler view, a
 * search view and a toolbar. inflate creates the layout detached before binding it, and callers
 * reach the views through the public final fields once bind has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talribex.uikit.SearchView;
import com.talribex.usercenter.R;

import sh.tyy.tycore.recyclerview.AttractionsRecyclerView;

public final class AreaCodePickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ConstraintLayout containerView;

    @NonNull
    public final FrameLayout emptyView;

    @NonNull
    public final AttractionsRecyclerView recyclerView;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final Toolbar toolbar;

    private AreaCodePickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton, @NonNull ConstraintLayout containerView, @NonNull FrameLayout emptyView, @NonNull AttractionsRecyclerView recyclerView, @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.containerView = containerView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static AreaCodePickerBinding bind(@NonNull View rootView) {
        // Each lookup runs only if the previous one found a view, in field order. On the first
        // null, id is left at the failed id, and the code after the chain turns it into a
        // NullPointerException naming that resource.
        int id = R.id.close_button;
        ImageView closeButton = rootView.findViewById(id);
        if (closeButton != null) {
            id = R.id.container_view;
            ConstraintLayout containerView = rootView.findViewById(id);
            if (containerView != null) {
                id = R.id.empty_view;
                FrameLayout emptyView = rootView.findViewById(id);
                if (emptyView != null) {
                    id = R.id.recycler_view;
                    // findViewById is generic, so a view of another type under this id fails with
                    // ClassCastException at the assignment instead of reaching the null check.
                    AttractionsRecyclerView recyclerView = rootView.findViewById(id);
                    if (recyclerView != null) {
                        id = R.id.search_view;
                        SearchView searchView = rootView.findViewById(id);
                        if (searchView != null) {
                            // The toolbar is looked up under the id tool_bar, so the layout must
                            // use that spelling.
                            id = R.id.tool_bar;
                            Toolbar toolbar = rootView.findViewById(id);
                            if (toolbar != null) {
                                // Because of this cast, bind accepts only a ConstraintLayout root.
                                return new AreaCodePickerBinding((ConstraintLayout) rootView, closeButton, containerView, emptyView, recyclerView, searchView, toolbar);
                            }
                        }
                    }
                }
            }
        }

        String id_name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(id_name));
    }

    @NonNull
    public static AreaCodePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AreaCodePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so parent only supplies the layout parameters.
        // attachToParent then adds the view explicitly, and a true flag needs a non-null parent
        // because addView is called on it.
        View root = inflater.inflate(R.layout.area_code_picker_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
