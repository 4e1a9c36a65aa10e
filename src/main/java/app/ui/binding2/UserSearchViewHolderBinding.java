/*
 * Binds a search result row whose ConstraintLayout root holds an avatar image, a follow-state
 * TextView, two more TextViews and a LinearLayout container. inflate builds the tree and passes
 * its root to bind. bind looks up the five views by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The root is cast only when the binding
 * is built.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class UserSearchViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatarImageView;

    /**
     * Declared as TextView, so the layout may use any TextView subclass here, such as a Button.
     */
    @NonNull
    public final TextView followStateButton;

    @NonNull
    public final TextView moAndUidTextView;

    @NonNull
    public final LinearLayout userInfoContainerView;

    @NonNull
    public final TextView userNameTextView;

    /**
     * Private. bind is the only caller, once all five lookups are non-null.
     */
    private UserSearchViewHolderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView avatarImageView, @NonNull TextView followStateButton,
            @NonNull TextView moAndUidTextView, @NonNull LinearLayout userInfoContainerView,
            @NonNull TextView userNameTextView) {
        this.rootView = rootView;
        this.avatarImageView = avatarImageView;
        this.followStateButton = followStateButton;
        this.moAndUidTextView = moAndUidTextView;
        this.userInfoContainerView = userInfoContainerView;
        this.userNameTextView = userNameTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserSearchViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserSearchViewHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only. attachToParent true needs a non-null parent, as addView
        // is then called on it.
        View root = inflater.inflate(R.layout.user_search_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserSearchViewHolderBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id still in "id".
        int id;
        missingId: {
            // The order decides the message. With avatar_image_view and user_name_text_view both
            // absent, it names avatar_image_view.
            id = R.id.avatar_image_view;
            ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
            if (avatarImageView == null) {
                break missingId;
            }

            id = R.id.follow_state_button;
            TextView followStateButton = ViewBindings.findChildViewById(rootView, id);
            if (followStateButton == null) {
                break missingId;
            }

            id = R.id.mo_and_uid_text_view;
            TextView moAndUidTextView = ViewBindings.findChildViewById(rootView, id);
            if (moAndUidTextView == null) {
                break missingId;
            }

            id = R.id.user_info_container_view;
            LinearLayout userInfoContainerView = ViewBindings.findChildViewById(rootView, id);
            if (userInfoContainerView == null) {
                break missingId;
            }

            id = R.id.user_name_text_view;
            TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (userNameTextView == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after every lookup. A root of another type therefore
            // throws ClassCastException only when all five views were found.
            return new UserSearchViewHolderBinding((ConstraintLayout) rootView, avatarImageView,
                    followStateButton, moAndUidTextView, userInfoContainerView, userNameTextView);
        }
        // id holds the value set just before the failing lookup. getResourceName expands it to the
        // full resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
