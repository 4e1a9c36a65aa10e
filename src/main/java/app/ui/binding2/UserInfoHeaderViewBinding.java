/*
 * Binds the user info header: avatar, VIP icon and sticky images, name and creation time text
 * views, and an inner ConstraintLayout container, all under a ConstraintLayout root. bind resolves
 * all six children and builds the binding only when each one is found. inflate creates the tree
 * and delegates to bind.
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

public final class UserInfoHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView createTimeTextView;

  @NonNull
  public final ImageView stickyImageView;

  @NonNull
  public final ImageView userAvatarImageView;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout; it is bound as its own field and
   * is distinct from the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout userInfoContainerView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final ImageView vipIconImageView;

  private UserInfoHeaderViewBinding(@NonNull ConstraintLayout root, @NonNull TextView createTimeTextView,
      @NonNull ImageView stickyImageView, @NonNull ImageView userAvatarImageView,
      @NonNull ConstraintLayout userInfoContainerView, @NonNull TextView userNameTextView,
      @NonNull ImageView vipIconImageView) {
    this.root = root;
    this.createTimeTextView = createTimeTextView;
    this.stickyImageView = stickyImageView;
    this.userAvatarImageView = userAvatarImageView;
    this.userInfoContainerView = userInfoContainerView;
    this.userNameTextView = userNameTextView;
    this.vipIconImageView = vipIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserInfoHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_time_text_view;
      TextView createTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (createTimeTextView == null) {
        break missingId;
      }

      id = R.id.sticky_image_view;
      ImageView stickyImageView = ViewBindings.findChildViewById(rootView, id);
      if (stickyImageView == null) {
        break missingId;
      }

      id = R.id.user_avatar_image_view;
      ImageView userAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImageView == null) {
        break missingId;
      }

      id = R.id.user_info_container_view;
      ConstraintLayout userInfoContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainerView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.vip_icon_image_view;
      ImageView vipIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (vipIconImageView == null) {
        break missingId;
      }

      // The root itself is cast, so it must be a ConstraintLayout, like the nested container.
      return new UserInfoHeaderViewBinding((ConstraintLayout) rootView, createTimeTextView,
          stickyImageView, userAvatarImageView, userInfoContainerView, userNameTextView,
          vipIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserInfoHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params. addView below attaches the root when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_info_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
