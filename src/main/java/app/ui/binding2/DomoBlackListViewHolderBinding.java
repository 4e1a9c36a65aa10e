/*
 * Holds the views of one black-list row under a ConstraintLayout root: a user avatar, a subdomo
 * icon, a name and a move-out button. inflate builds the row and delegates to bind. bind
 * constructs the binding only when all four children are found, and otherwise throws, naming the
 * first missing id.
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

public final class DomoBlackListViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView moveOutButton;

  /**
   * Bound from name_text_view.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView subdomoIconImageView;

  /**
   * Bound from user_avatar_image_view.
   */
  @NonNull
  public final ImageView userAvatar;

  private DomoBlackListViewHolderBinding(@NonNull ConstraintLayout root,
      @NonNull TextView moveOutButton, @NonNull TextView nameText,
      @NonNull ImageView subdomoIconImageView, @NonNull ImageView userAvatar) {
    this.root = root;
    this.moveOutButton = moveOutButton;
    this.nameText = nameText;
    this.subdomoIconImageView = subdomoIconImageView;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoBlackListViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoBlackListViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row's own root is returned for bind. Any attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.domo_black_list_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoBlackListViewHolderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups go in id-name order, and id is reassigned before each one, so after a break it names
    // exactly the view that returned null. For example, it holds R.id.subdomo_icon_image_view when
    // the icon is absent but both text views were found.
    missingId: {
      id = R.id.move_out_button;
      TextView moveOutButton = ViewBindings.findChildViewById(rootView, id);
      if (moveOutButton == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.subdomo_icon_image_view;
      ImageView subdomoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoIconImageView == null) {
        break missingId;
      }

      id = R.id.user_avatar_image_view;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The row's top view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DomoBlackListViewHolderBinding((ConstraintLayout) rootView, moveOutButton,
          nameText, subdomoIconImageView, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
