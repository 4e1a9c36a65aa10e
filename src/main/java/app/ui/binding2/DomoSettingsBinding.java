/*
 * Binds the domo_settings_activity layout, whose root must be a ConstraintLayout, to typed fields
 * for its toolbar, four NextCell rows and three LinearLayout containers. inflate builds the layout
 * and delegates to bind. bind resolves the eight views by id and fails with a NullPointerException
 * naming the first absent id; otherwise it calls the private constructor. Fields are final and set
 * once, so the binding reflects the layout as it stood when bind ran.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.uikit.next.NextCell;

public final class DomoSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NextCell cellAboutDomo;

    @NonNull
    public final LinearLayout aboutDomoCellContainerView;

    @NonNull
    public final NextCell cellAccountAndSecurity;

    @NonNull
    public final LinearLayout accountAndSecurityCellContainer;

    @NonNull
    public final NextCell cellBlackList;

    @NonNull
    public final LinearLayout blackListCellContainer;

    @NonNull
    public final NextCell cellPrivacy;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters come in bind's lookup order, with the three containers before the four cells,
     * which differs from the field declaration order. Because same-typed parameters sit next to
     * each other, a swapped argument in bind would still compile yet bind a cell or container to
     * the wrong field.
     */
    private DomoSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout aboutDomoCellContainerView,
            @NonNull LinearLayout accountAndSecurityCellContainer,
            @NonNull LinearLayout blackListCellContainer, @NonNull NextCell cellAboutDomo,
            @NonNull NextCell cellAccountAndSecurity, @NonNull NextCell cellBlackList,
            @NonNull NextCell cellPrivacy, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.aboutDomoCellContainerView = aboutDomoCellContainerView;
        this.accountAndSecurityCellContainer = accountAndSecurityCellContainer;
        this.blackListCellContainer = blackListCellContainer;
        this.cellAboutDomo = cellAboutDomo;
        this.cellAccountAndSecurity = cellAccountAndSecurity;
        this.cellBlackList = cellBlackList;
        this.cellPrivacy = cellPrivacy;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DomoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DomoSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent exists: the parent only supplies layout params,
        // and the returned View is the layout root that bind expects.
        View root = inflater.inflate(R.layout.domo_settings_activity, parent, false);
        // Requires parent to be non-null when attaching, because addView is called on it
        // unguarded.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DomoSettingsBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // Lookups run in a fixed order and stop at the first miss, and the break leaves id set to
        // that view. For example, a layout lacking only cell_privacy passes the first six checks
        // and reports cell_privacy.
        missingId: {
            id = R.id.about_domo_cell_container_view;
            LinearLayout aboutDomoCellContainerView = ViewBindings.findChildViewById(rootView, id);
            if (aboutDomoCellContainerView == null) {
                break missingId;
            }

            id = R.id.account_and_security_cell_container;
            LinearLayout accountAndSecurityCellContainer = ViewBindings.findChildViewById(rootView, id);
            if (accountAndSecurityCellContainer == null) {
                break missingId;
            }

            id = R.id.black_list_cell_container;
            LinearLayout blackListCellContainer = ViewBindings.findChildViewById(rootView, id);
            if (blackListCellContainer == null) {
                break missingId;
            }

            id = R.id.cell_about_domo;
            NextCell cellAboutDomo = ViewBindings.findChildViewById(rootView, id);
            if (cellAboutDomo == null) {
                break missingId;
            }

            id = R.id.cell_account_and_security;
            NextCell cellAccountAndSecurity = ViewBindings.findChildViewById(rootView, id);
            if (cellAccountAndSecurity == null) {
                break missingId;
            }

            id = R.id.cell_black_list;
            NextCell cellBlackList = ViewBindings.findChildViewById(rootView, id);
            if (cellBlackList == null) {
                break missingId;
            }

            id = R.id.cell_privacy;
            NextCell cellPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (cellPrivacy == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all children are found, so a wrong
            // root type surfaces as ClassCastException rather than as a missing-view message.
            return new DomoSettingsBinding((ConstraintLayout) rootView, aboutDomoCellContainerView,
                    accountAndSecurityCellContainer, blackListCellContainer, cellAboutDomo,
                    cellAccountAndSecurity, cellBlackList, cellPrivacy, toolbar);
        }
        // Only reached through a break; the resource name replaces the raw int so the failure
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
