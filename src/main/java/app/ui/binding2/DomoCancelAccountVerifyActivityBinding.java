/*
 * Binds the toolbar, phone input views and buttons of the domo_cancel_account_verify_activity
 * layout to typed fields. inflate creates the tree against an optional parent, adds it only when
 * asked, and hands the root to bind. bind resolves seven IDs in a fixed order, and the first one
 * missing ends the call with a NullPointerException carrying its resource name. Only after all
 * seven are found is the root cast to RelativeLayout and every reference stored.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * A view binding class for domo_cancel_account_verify_activity.xml
 */
public final class DomoCancelAccountVerifyActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot with the RelativeLayout type, so callers can use RelativeLayout methods
     * without a cast.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Toolbar actionBar;
    @NonNull
    public final TextView areaCodeTextView;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView helpButton;
    /**
     * A container, not a text field. The phone text itself is in phoneTextView.
     */
    @NonNull
    public final LinearLayout phoneInputBox;
    @NonNull
    public final TextView phoneTextView;
    @NonNull
    public final TextView titleTextView;

    /**
     * Private, so only bind can supply the arguments, and each one has been null-checked there.
     */
    private DomoCancelAccountVerifyActivityBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
                                                   @NonNull TextView areaCodeTextView, @NonNull TextView confirmButton,
                                                   @NonNull TextView helpButton, @NonNull LinearLayout phoneInputBox,
                                                   @NonNull TextView phoneTextView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.areaCodeTextView = areaCodeTextView;
        this.confirmButton = confirmButton;
        this.helpButton = helpButton;
        this.phoneInputBox = phoneInputBox;
        this.phoneTextView = phoneTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * @param rootLayout will be returned by {@link DomoCancelAccountVerifyActivityBinding#getRoot()}.
     */
    @NonNull
    public static DomoCancelAccountVerifyActivityBinding bind(@NonNull View rootLayout) {
        // The field actionBar is a Toolbar found under the ID action_bar. The variable's class
        // must match the view class in the layout, or the implicit cast throws ClassCastException.
        int id = R.id.action_bar;
        Toolbar actionBar = ViewBindings.findChildViewById(rootLayout, id);
        if (actionBar == null) {
            // getResourceName resolves the integer ID to its full name, giving a message that ends
            // in id/action_bar.
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.area_code_text_view;
        TextView areaCodeTextView = ViewBindings.findChildViewById(rootLayout, id);
        if (areaCodeTextView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // confirmButton and helpButton are TextViews, not Buttons. Code that handles them must
        // treat them as TextView.
        id = R.id.confirm_button;
        TextView confirmButton = ViewBindings.findChildViewById(rootLayout, id);
        if (confirmButton == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.help_button;
        TextView helpButton = ViewBindings.findChildViewById(rootLayout, id);
        if (helpButton == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // phone_input_box must be a LinearLayout in the layout for this assignment to succeed.
        id = R.id.phone_input_box;
        LinearLayout phoneInputBox = ViewBindings.findChildViewById(rootLayout, id);
        if (phoneInputBox == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.phone_text_view;
        TextView phoneTextView = ViewBindings.findChildViewById(rootLayout, id);
        if (phoneTextView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootLayout, id);
        if (titleTextView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast happens last, so a root that is not a RelativeLayout throws ClassCastException
        // only after every child was found.
        return new DomoCancelAccountVerifyActivityBinding((RelativeLayout) rootLayout, actionBar,
                areaCodeTextView, confirmButton, helpButton,
                phoneInputBox, phoneTextView, titleTextView);
    }

    @NonNull
    public static DomoCancelAccountVerifyActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Gives a detached root with no parent, so the root's layout_ attributes are not resolved.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DomoCancelAccountVerifyActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets addView below decide attachment. With
        // attachToParent true and a null parent, that addView call throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.domo_cancel_account_verify_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
