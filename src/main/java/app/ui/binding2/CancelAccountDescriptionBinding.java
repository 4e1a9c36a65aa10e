/*
 * Holds typed references to fourteen child views of one inflated layout, together with its
 * ConstraintLayout root. An instance comes from inflate, which creates the view tree and hands its
 * root to bind, or from bind called on a tree inflated elsewhere. bind finds the children by id in
 * a fixed order and calls the private constructor only when every one was found; otherwise it
 * throws with the resource name of the first id that failed. Every field is final and set once, so
 * a binding always refers to the views of a single tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoCautionTextView;

/**
 * View binding for the {@code domo_cancel_account_description_activity} layout.
 */
public final class CancelAccountDescriptionBinding implements ViewBinding {
    /**
     * The top view of the layout. bind casts the view it receives to ConstraintLayout, so bind
     * must be given that top view, not a child or a container holding it.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * This field and the eight numbered ones after it share the DomoCautionTextView type and
     * differ only by index. bind matches each field to the id with the same index, so a wrong
     * index there would bind the wrong view with no compile error.
     */
    @NonNull
    public final DomoCautionTextView cancelAccountContentTextView0;

    @NonNull
    public final DomoCautionTextView cancelAccountContentTextView1;

    @NonNull
    public final DomoCautionTextView cancelAccountContentTextView2;

    @NonNull
    public final DomoCautionTextView cancelAccountMustKnowContentTextView0;

    @NonNull
    public final DomoCautionTextView cancelAccountMustKnowContentTextView1;

    @NonNull
    public final DomoCautionTextView cancelAccountMustKnowContentTextView2;

    @NonNull
    public final DomoCautionTextView cancelAccountMustKnowContentTextView3;

    @NonNull
    public final DomoCautionTextView cancelAccountMustKnowContentTextView4;

    @NonNull
    public final DomoCautionTextView cancelAccountMustKnowContentTextView5;

    @NonNull
    public final DomoCautionTextView cancelAccountMustKnowTitleTextView;

    @NonNull
    public final DomoCautionTextView cancelAccountTitleTextView;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView howLogoutTextView;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Private, so the only route to an instance is bind, which has already rejected every null.
     * The argument order must follow bind's call exactly: eleven consecutive parameters share one
     * type, so a swap would still compile.
     */
    private CancelAccountDescriptionBinding(@NonNull ConstraintLayout root,
            @NonNull DomoCautionTextView cancelAccountContentTextView0,
            @NonNull DomoCautionTextView cancelAccountContentTextView1,
            @NonNull DomoCautionTextView cancelAccountContentTextView2,
            @NonNull DomoCautionTextView cancelAccountMustKnowContentTextView0,
            @NonNull DomoCautionTextView cancelAccountMustKnowContentTextView1,
            @NonNull DomoCautionTextView cancelAccountMustKnowContentTextView2,
            @NonNull DomoCautionTextView cancelAccountMustKnowContentTextView3,
            @NonNull DomoCautionTextView cancelAccountMustKnowContentTextView4,
            @NonNull DomoCautionTextView cancelAccountMustKnowContentTextView5,
            @NonNull DomoCautionTextView cancelAccountMustKnowTitleTextView,
            @NonNull DomoCautionTextView cancelAccountTitleTextView, @NonNull TextView confirmButton,
            @NonNull TextView howLogoutTextView, @NonNull Toolbar toolBar) {
        this.root = root;
        this.cancelAccountContentTextView0 = cancelAccountContentTextView0;
        this.cancelAccountContentTextView1 = cancelAccountContentTextView1;
        this.cancelAccountContentTextView2 = cancelAccountContentTextView2;
        this.cancelAccountMustKnowContentTextView0 = cancelAccountMustKnowContentTextView0;
        this.cancelAccountMustKnowContentTextView1 = cancelAccountMustKnowContentTextView1;
        this.cancelAccountMustKnowContentTextView2 = cancelAccountMustKnowContentTextView2;
        this.cancelAccountMustKnowContentTextView3 = cancelAccountMustKnowContentTextView3;
        this.cancelAccountMustKnowContentTextView4 = cancelAccountMustKnowContentTextView4;
        this.cancelAccountMustKnowContentTextView5 = cancelAccountMustKnowContentTextView5;
        this.cancelAccountMustKnowTitleTextView = cancelAccountMustKnowTitleTextView;
        this.cancelAccountTitleTextView = cancelAccountTitleTextView;
        this.confirmButton = confirmButton;
        this.howLogoutTextView = howLogoutTextView;
        this.toolBar = toolBar;
    }

    /**
     * Returns the ConstraintLayout that bind received, which is the view a caller attaches or sets
     * as content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root is left detached and its layout parameters are not
     * resolved against any container.
     */
    @NonNull
    public static CancelAccountDescriptionBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CancelAccountDescriptionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching. With true, the inflater would return the
        // parent instead of the inflated root, and bind needs the root. Here parent only supplies
        // layout parameters.
        View root = inflater.inflate(R.layout.domo_cancel_account_description_activity, parent, false);
        // A caller passing true must also pass a parent; with null, the addView call below throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CancelAccountDescriptionBinding bind(@NonNull View rootView) {
        // Looks up each required child; leaves the block with the id of the first missing one.
        int id;
        // Any failed check breaks out of this labeled block, skipping the return and landing on
        // the error code below. Since id is assigned just before each lookup, after a break it
        // holds exactly the id that was not found.
        missingId: {
            // Checks run in field order, so when several views are absent the earliest one is
            // reported. For example, if both confirm_button and tool_bar are missing, the message
            // names confirm_button.
            id = R.id.cancel_account_content_text_view_0;
            DomoCautionTextView cancelAccountContentTextView0 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountContentTextView0 == null) {
                break missingId;
            }

            id = R.id.cancel_account_content_text_view_1;
            DomoCautionTextView cancelAccountContentTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountContentTextView1 == null) {
                break missingId;
            }

            id = R.id.cancel_account_content_text_view_2;
            DomoCautionTextView cancelAccountContentTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountContentTextView2 == null) {
                break missingId;
            }

            id = R.id.cancel_account_must_know_content_text_view_0;
            DomoCautionTextView cancelAccountMustKnowContentTextView0 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountMustKnowContentTextView0 == null) {
                break missingId;
            }

            id = R.id.cancel_account_must_know_content_text_view_1;
            DomoCautionTextView cancelAccountMustKnowContentTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountMustKnowContentTextView1 == null) {
                break missingId;
            }

            id = R.id.cancel_account_must_know_content_text_view_2;
            DomoCautionTextView cancelAccountMustKnowContentTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountMustKnowContentTextView2 == null) {
                break missingId;
            }

            id = R.id.cancel_account_must_know_content_text_view_3;
            DomoCautionTextView cancelAccountMustKnowContentTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountMustKnowContentTextView3 == null) {
                break missingId;
            }

            id = R.id.cancel_account_must_know_content_text_view_4;
            DomoCautionTextView cancelAccountMustKnowContentTextView4 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountMustKnowContentTextView4 == null) {
                break missingId;
            }

            id = R.id.cancel_account_must_know_content_text_view_5;
            DomoCautionTextView cancelAccountMustKnowContentTextView5 = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountMustKnowContentTextView5 == null) {
                break missingId;
            }

            id = R.id.cancel_account_must_know_title_text_view;
            DomoCautionTextView cancelAccountMustKnowTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountMustKnowTitleTextView == null) {
                break missingId;
            }

            id = R.id.cancel_account_title_text_view;
            DomoCautionTextView cancelAccountTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (cancelAccountTitleTextView == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.how_logout_text_view;
            TextView howLogoutTextView = ViewBindings.findChildViewById(rootView, id);
            if (howLogoutTextView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // No instanceof test comes before this cast. A root of another type throws
            // ClassCastException here, and only after all fourteen children were found.
            return new CancelAccountDescriptionBinding((ConstraintLayout) rootView,
                    cancelAccountContentTextView0, cancelAccountContentTextView1,
                    cancelAccountContentTextView2, cancelAccountMustKnowContentTextView0,
                    cancelAccountMustKnowContentTextView1, cancelAccountMustKnowContentTextView2,
                    cancelAccountMustKnowContentTextView3, cancelAccountMustKnowContentTextView4,
                    cancelAccountMustKnowContentTextView5, cancelAccountMustKnowTitleTextView,
                    cancelAccountTitleTextView, confirmButton, howLogoutTextView, toolBar);
        }
        // Builds the full package:type/entry name, e.g. "Missing required view with ID:
        // com.talribex.community:id/confirm_button".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view throws instead of returning a binding, so callers never receive a binding
        // with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
