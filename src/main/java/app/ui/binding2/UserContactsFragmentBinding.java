/*
 * Binds a ConstraintLayout-rooted layout to six children: an ImageView, a LinearLayout, a
 * TextView, a TabLayout, a Toolbar and a ViewPager2. inflate builds the tree and passes its root
 * to bind, which can also be used on a tree inflated elsewhere. bind looks each id up in
 * declaration order and returns a binding only when all six exist; otherwise it throws
 * NullPointerException with the first missing id's resource name. The class only holds references
 * and sets up no listeners or links between the views.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code domo_user_contacts_fragment} layout.
 */
public final class UserContactsFragmentBinding implements ViewBinding {
    /**
     * bind casts the view it receives to ConstraintLayout, so that top view must be what it is
     * given.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView addFriendButton;

    @NonNull
    public final LinearLayout contactsPrivateTipsView;

    @NonNull
    public final TextView iKnowButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Reached only from bind, which has already rejected every null, so each public field is
     * non-null for the binding's whole life.
     */
    private UserContactsFragmentBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView addFriendButton, @NonNull LinearLayout contactsPrivateTipsView,
            @NonNull TextView iKnowButton, @NonNull TabLayout tabLayout, @NonNull Toolbar toolBar,
            @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.addFriendButton = addFriendButton;
        this.contactsPrivateTipsView = contactsPrivateTipsView;
        this.iKnowButton = iKnowButton;
        this.tabLayout = tabLayout;
        this.toolBar = toolBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static UserContactsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserContactsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated root; parent only contributes
        // layout parameters.
        View root = inflater.inflate(R.layout.domo_user_contacts_fragment, parent, false);
        // Passing true also requires a non-null parent; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserContactsFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child; leaves the block with the id of the first missing one.
        int id;
        // id is overwritten before each lookup, so after a break it identifies the missing view.
        // For example, if only tab_layout is absent, the three earlier checks pass and id equals
        // R.id.tab_layout at the break.
        missingId: {
            id = R.id.add_friend_button;
            ImageView addFriendButton = ViewBindings.findChildViewById(rootView, id);
            if (addFriendButton == null) {
                break missingId;
            }

            id = R.id.contacts_private_tips_view;
            LinearLayout contactsPrivateTipsView = ViewBindings.findChildViewById(rootView, id);
            if (contactsPrivateTipsView == null) {
                break missingId;
            }

            id = R.id.i_know_button;
            TextView iKnowButton = ViewBindings.findChildViewById(rootView, id);
            if (iKnowButton == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new UserContactsFragmentBinding((ConstraintLayout) rootView, addFriendButton,
                    contactsPrivateTipsView, iKnowButton, tabLayout, toolBar, viewPager);
        }
        // Gives e.g. "Missing required view with ID: com.talribex.community:id/view_pager".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
