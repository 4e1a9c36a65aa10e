/*
 * Binds a RelativeLayout-rooted layout to eight typed children: an EditText, a ConstraintLayout
 * container, five TextViews and a Toolbar. inflate builds the tree and passes its root to bind,
 * which can also be used on a tree inflated elsewhere. bind finds each child by id in declaration
 * order and builds the binding only when none is missing; otherwise it throws with the resource
 * name of the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * View binding for the {@code login_naming_activity} layout.
 */
public final class LoginNamingActivityBinding implements ViewBinding {
    /**
     * bind casts the view it receives to RelativeLayout, so the layout's top element must be one
     * and bind must get that element.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ConstraintLayout inputContainerView;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final TextView prefixTextView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView subtitleTextView2;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Reached only from bind after every null check has passed. Keep the argument order in step
     * with that call, because five consecutive TextView parameters would accept a swap without any
     * compile error.
     */
    private LoginNamingActivityBinding(@NonNull RelativeLayout root, @NonNull EditText editText,
            @NonNull ConstraintLayout inputContainerView, @NonNull TextView nextButton,
            @NonNull TextView prefixTextView, @NonNull TextView subtitleTextView,
            @NonNull TextView subtitleTextView2, @NonNull TextView titleTextView,
            @NonNull Toolbar toolBar) {
        this.root = root;
        this.editText = editText;
        this.inputContainerView = inputContainerView;
        this.nextButton = nextButton;
        this.prefixTextView = prefixTextView;
        this.subtitleTextView = subtitleTextView;
        this.subtitleTextView2 = subtitleTextView2;
        this.titleTextView = titleTextView;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoginNamingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginNamingActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends its layout parameters. attachToRoot is false so that the returned view
        // is the inflated root, which bind requires, and not the parent.
        View root = inflater.inflate(R.layout.login_naming_activity, parent, false);
        // When this is true, parent must be non-null; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginNamingActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child; leaves the block with the id of the first missing one.
        int id;
        // After a break, id holds the id whose lookup just failed, because it is set right before
        // each lookup.
        missingId: {
            // edit_text is checked first, so it is the one reported whenever it is absent,
            // regardless of any later gaps.
            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.input_container_view;
            ConstraintLayout inputContainerView = ViewBindings.findChildViewById(rootView, id);
            if (inputContainerView == null) {
                break missingId;
            }

            id = R.id.next_button;
            TextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.prefix_text_view;
            TextView prefixTextView = ViewBindings.findChildViewById(rootView, id);
            if (prefixTextView == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view_2;
            TextView subtitleTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView2 == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The search is confined to the views under rootView, so a toolbar with this id in
            // another tree is never matched.
            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            return new LoginNamingActivityBinding((RelativeLayout) rootView, editText,
                    inputContainerView, nextButton, prefixTextView, subtitleTextView,
                    subtitleTextView2, titleTextView, toolBar);
        }
        // Gives e.g. "Missing required view with ID:
        // com.talribex.community:id/subtitle_text_view_2".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
