/*
 * Wraps the contacts user row layout and exposes typed references to its root and four child
 * views, so callers need not look views up by id. Both inflate overloads build the view tree and
 * then pass its root to bind, which finds each child, checks that it is present and stores it in a
 * final field. A binding is therefore only created with every field filled; any missing child ends
 * in an exception instead.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class ContactsUserViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView addFriendButton;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageView removeFollowerButton;

  @NonNull
  public final TextView userNameTextView;

  private ContactsUserViewHolderBinding(@NonNull ConstraintLayout root,
      @NonNull TextView addFriendButton, @NonNull ImageView avatarImageView,
      @NonNull ImageView removeFollowerButton, @NonNull TextView userNameTextView) {
    this.root = root;
    this.addFriendButton = addFriendButton;
    this.avatarImageView = avatarImageView;
    this.removeFollowerButton = removeFollowerButton;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Children are looked up below rootView in a fixed order, and the first null ends the search.
   * For example, if the avatar view is absent, id still holds R.id.avatar_image_view at the break,
   * so the message names that resource and the last two views are never searched for.
   */
  @NonNull
  public static ContactsUserViewHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.add_friend_button;
      TextView addFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendButton == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.remove_follower_button;
      ImageView removeFollowerButton = ViewBindings.findChildViewById(rootView, id);
      if (removeFollowerButton == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all four children were found.
      return new ContactsUserViewHolderBinding((ConstraintLayout) rootView, addFriendButton,
          avatarImageView, removeFollowerButton, userNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContactsUserViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsUserViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Doing the attach by hand below keeps the returned view as the
    // inflated root rather than parent, which is what bind expects.
    View root = inflater.inflate(R.layout.contacts_user_view_holder, parent, false);
    // attachToParent true needs a non-null parent or addView throws; the one-argument overload
    // passes null with false, so it never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
