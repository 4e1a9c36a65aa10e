/*
 * Binds the rules screen of the subdomo_rules_manage_activity layout: the toolbar, the title, the
 * help button, the list, and the loading and error containers. inflate builds the tree against an
 * optional parent, attaches it on request, and passes the root to bind. bind looks up seven IDs in
 * order, and the first missing one throws a NullPointerException with its resource name. The root
 * is cast to ConstraintLayout only after every lookup has succeeded.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;

/**
 * A view binding class for subdomo_rules_manage_activity.xml
 */
public final class SubdomoRulesManageActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is a separate object from loadingContainer, even though both are
     * ConstraintLayouts.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout errorViewContainer;
    @NonNull
    public final ImageView helpButton;
    /**
     * A nested ConstraintLayout found under the root by ID, not the root itself.
     */
    @NonNull
    public final ConstraintLayout loadingContainer;
    /**
     * Its class comes from the app's custom view package, and the layout must declare that exact
     * class for the assignment in bind to succeed.
     */
    @NonNull
    public final DomoLoadingView loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolBar;

    /**
     * Private, so bind is the only caller and every argument has already been null-checked.
     */
    private SubdomoRulesManageActivityBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout errorViewContainer,
                                              @NonNull ImageView helpButton, @NonNull ConstraintLayout loadingContainer,
                                              @NonNull DomoLoadingView loadingView, @NonNull RecyclerView recyclerView,
                                              @NonNull TextView titleText, @NonNull Toolbar toolBar) {
        this.rootView = rootView;
        this.errorViewContainer = errorViewContainer;
        this.helpButton = helpButton;
        this.loadingContainer = loadingContainer;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * @param rootLayout will be returned by {@link SubdomoRulesManageActivityBinding#getRoot()}.
     */
    @NonNull
    public static SubdomoRulesManageActivityBinding bind(@NonNull View rootLayout) {
        // errorViewContainer is read from error_view_container_view, and loadingContainer below
        // from loading_container_view. The IDs carry a _view suffix that the field names lack.
        int id = R.id.error_view_container_view;
        FrameLayout errorViewContainer = ViewBindings.findChildViewById(rootLayout, id);
        if (errorViewContainer == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // In this layout help_button is an ImageView, while DomoCancelAccountVerifyActivityBinding
        // reads a view with the same ID as a TextView. Each layout decides the class.
        id = R.id.help_button;
        ImageView helpButton = ViewBindings.findChildViewById(rootLayout, id);
        if (helpButton == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A view under this ID of any class other than ConstraintLayout throws ClassCastException
        // at this assignment.
        id = R.id.loading_container_view;
        ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootLayout, id);
        if (loadingContainer == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.loading_view;
        DomoLoadingView loadingView = ViewBindings.findChildViewById(rootLayout, id);
        if (loadingView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Returning at the first missing view means a layout lacking several IDs reports only the
        // earliest one in this order.
        id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootLayout, id);
        if (recyclerView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // titleText comes from title_text_view, and toolBar below comes from tool_bar. Search the
        // layout by ID, not by field name.
        id = R.id.title_text_view;
        TextView titleText = ViewBindings.findChildViewById(rootLayout, id);
        if (titleText == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tool_bar;
        Toolbar toolBar = ViewBindings.findChildViewById(rootLayout, id);
        if (toolBar == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A layout whose root is not a ConstraintLayout throws ClassCastException here, after all
        // seven children were found.
        return new SubdomoRulesManageActivityBinding((ConstraintLayout) rootLayout, errorViewContainer,
                helpButton, loadingContainer, loadingView, recyclerView,
                titleText, toolBar);
    }

    @NonNull
    public static SubdomoRulesManageActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Gives a detached root with no parent, so the root's layout_ attributes go unresolved.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SubdomoRulesManageActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for LayoutParams; addView below attaches the view. With
        // attachToParent true and parent null, addView throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.subdomo_rules_manage_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
