/*
 * View binding for the phone number screen. bind locates the toolbar, the help button, the phone
 * login input box and two text views under a RelativeLayout root, and inflate builds the layout
 * detached and binds its root. Once constructed, every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.talribex.usercenter.PhoneLoginInputBox;
import com.talribex.usercenter.R;

public final class PhoneNumberActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final Toolbar actionBar;

    @NonNull
    public final TextView helpButton;

    @NonNull
    public final PhoneLoginInputBox phoneLoginBox;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    private PhoneNumberActivityBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar, @NonNull TextView helpButton, @NonNull PhoneLoginInputBox phoneLoginBox, @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
        this.root = rootView;
        this.actionBar = actionBar;
        this.helpButton = helpButton;
        this.phoneLoginBox = phoneLoginBox;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static PhoneNumberActivityBinding bind(@NonNull View rootView) {
        // The lookups are chained, so each runs only after the previous view was found. The first
        // missing view leaves id at its value, and the exception below reports it by resource
        // name. Example: without help_button, phone_login_box and the later ids are never
        // searched.
        int id = R.id.action_bar;
        Toolbar actionBar = rootView.findViewById(id);
        if (actionBar != null) {
            id = R.id.help_button;
            TextView helpButton = rootView.findViewById(id);
            if (helpButton != null) {
                id = R.id.phone_login_box;
                // A view with this id that is not a PhoneLoginInputBox fails with
                // ClassCastException on assignment, not with the missing-view message.
                PhoneLoginInputBox phoneLoginBox = rootView.findViewById(id);
                if (phoneLoginBox != null) {
                    id = R.id.subtitle_text_view;
                    TextView subtitleTextView = rootView.findViewById(id);
                    if (subtitleTextView != null) {
                        id = R.id.title_text_view;
                        TextView titleTextView = rootView.findViewById(id);
                        if (titleTextView != null) {
                            // Because of this cast, bind requires the root to be a RelativeLayout.
                            return new PhoneNumberActivityBinding((RelativeLayout) rootView, actionBar, helpButton, phoneLoginBox, subtitleTextView, titleTextView);
                        }
                    }
                }
            }
        }

        String id_name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(id_name));
    }

    @NonNull
    public static PhoneNumberActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneNumberActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets parent shape the layout parameters without adding the
        // view. When attachToParent is true, parent must be non-null because addView is called on
        // it.
        View root = inflater.inflate(R.layout.phone_number_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
