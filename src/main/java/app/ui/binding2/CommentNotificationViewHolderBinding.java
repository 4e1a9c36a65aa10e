/*
 * Binds the comment_notification_view_holder layout to typed, final fields held with its
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind. bind resolves
 * eight child views by id, one after another in field order, and builds the binding through the
 * private constructor only if none is missing. This guarantees non-null fields to callers. The
 * first id that cannot be found ends the lookups, and bind throws a NullPointerException whose
 * message carries that id's resource name.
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

import com.talribex.community.R;
import com.talribex.community.notification.NotificationCardView;

public final class CommentNotificationViewHolderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NotificationCardView cardView;

  @NonNull
  public final TextView createTimeTextView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Typed only as View, so callers get no subclass API through this field, and bind accepts any
   * view class under red_dot_view.
   */
  @NonNull
  public final View redDotView;

  @NonNull
  public final TextView replyButton;

  @NonNull
  public final ImageView userAvatarImageView;

  /**
   * A nested ConstraintLayout found by its own id; it is a separate view from rootView even though
   * both have the same type.
   */
  @NonNull
  public final ConstraintLayout userInfoContainerView;

  @NonNull
  public final TextView userNameTextView;

  private CommentNotificationViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull NotificationCardView cardView, @NonNull TextView createTimeTextView,
      @NonNull TextView descriptionTextView, @NonNull View redDotView,
      @NonNull TextView replyButton, @NonNull ImageView userAvatarImageView,
      @NonNull ConstraintLayout userInfoContainerView, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.createTimeTextView = createTimeTextView;
    this.descriptionTextView = descriptionTextView;
    this.redDotView = redDotView;
    this.replyButton = replyButton;
    this.userAvatarImageView = userAvatarImageView;
    this.userInfoContainerView = userInfoContainerView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentNotificationViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentNotificationViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root rather than parent, and bind needs that
    // root; a non-null parent still supplies the layout params. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.comment_notification_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentNotificationViewHolderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view is named in the exception.
    int id;
    // Order matters only for reporting: with both reply_button and user_name_text_view absent, the
    // loop stops at reply_button, names it, and never looks at the later ids.
    missingId: {
      id = R.id.card_view;
      NotificationCardView cardView = (NotificationCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.create_time_text_view;
      TextView createTimeTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (createTimeTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.red_dot_view;
      // No cast is applied because the field is a plain View, so this step can fail only when
      // nothing under rootView carries red_dot_view.
      View redDotView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.reply_button;
      TextView replyButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.user_avatar_image_view;
      ImageView userAvatarImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImageView == null) {
        break missingId;
      }

      id = R.id.user_info_container_view;
      // A view under user_info_container_view that is not a ConstraintLayout throws
      // ClassCastException here instead of reaching the missing-view error below.
      ConstraintLayout userInfoContainerView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainerView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of another class throws ClassCastException
      // even when all eight children were found.
      return new CommentNotificationViewHolderBinding((ConstraintLayout) rootView, cardView,
          createTimeTextView, descriptionTextView, redDotView, replyButton, userAvatarImageView,
          userInfoContainerView, userNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
