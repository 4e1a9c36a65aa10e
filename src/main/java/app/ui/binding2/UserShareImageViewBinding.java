/*
 * Binds the user share image layout: an avatar, a card container, joined and days text views, an
 * icon with two text views, a QR code image and a username, all on a ConstraintLayout root.
 * inflate creates the tree and optionally adds it to a parent before calling bind. bind searches
 * for the nine children in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Only a binding whose every field is set is ever returned.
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

import cool.domo.avatar.DomoAvatarView;

/**
 * Each public field is final and set once in the constructor, so a binding keeps pointing at the
 * views of the tree it was bound to.
 */
public final class UserShareImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DomoAvatarView avatarView;

  @NonNull
  public final LinearLayout cardContainerView;

  @NonNull
  public final TextView daysTextView;

  @NonNull
  public final TextView joinedTextView;

  @NonNull
  public final ImageView moIconImageView;

  @NonNull
  public final TextView moTextView;

  @NonNull
  public final TextView moValueTextView;

  @NonNull
  public final ImageView qrCodeImageView;

  @NonNull
  public final TextView usernameTextView;

  /**
   * Private and unchecked; bind calls it only after all nine lookups returned views.
   */
  private UserShareImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DomoAvatarView avatarView, @NonNull LinearLayout cardContainerView,
      @NonNull TextView daysTextView, @NonNull TextView joinedTextView,
      @NonNull ImageView moIconImageView, @NonNull TextView moTextView,
      @NonNull TextView moValueTextView, @NonNull ImageView qrCodeImageView,
      @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.cardContainerView = cardContainerView;
    this.daysTextView = daysTextView;
    this.joinedTextView = joinedTextView;
    this.moIconImageView = moIconImageView;
    this.moTextView = moTextView;
    this.moValueTextView = moValueTextView;
    this.qrCodeImageView = qrCodeImageView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserShareImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserShareImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself, which bind then casts; a given parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.user_share_image_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; callers passing null must pass attachToParent false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserShareImageViewBinding bind(@NonNull View rootView) {
    // id always holds the id being searched, and the code after the block reads it to build the
    // error message.
    int id;
    missingId: {
      // Lookups stop at the first null, so later ids are not searched once an earlier view is
      // missing.
      id = R.id.avatar_view;
      DomoAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.card_container_view;
      LinearLayout cardContainerView = ViewBindings.findChildViewById(rootView, id);
      if (cardContainerView == null) {
        break missingId;
      }

      id = R.id.days_text_view;
      TextView daysTextView = ViewBindings.findChildViewById(rootView, id);
      if (daysTextView == null) {
        break missingId;
      }

      id = R.id.joined_text_view;
      TextView joinedTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinedTextView == null) {
        break missingId;
      }

      id = R.id.mo_icon_image_view;
      ImageView moIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (moIconImageView == null) {
        break missingId;
      }

      id = R.id.mo_text_view;
      TextView moTextView = ViewBindings.findChildViewById(rootView, id);
      if (moTextView == null) {
        break missingId;
      }

      id = R.id.mo_value_text_view;
      TextView moValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (moValueTextView == null) {
        break missingId;
      }

      // The QR code image is required like the others; a layout without it fails bind even if
      // every other view is present.
      id = R.id.qr_code_image_view;
      ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.username_text_view;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown after every lookup has passed.
      return new UserShareImageViewBinding((ConstraintLayout) rootView, avatarView,
          cardContainerView, daysTextView, joinedTextView, moIconImageView, moTextView,
          moValueTextView, qrCodeImageView, usernameTextView);
    }
    // For example, if R.id.username_text_view has no view, id still holds it after the break and
    // the message ends with id/username_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
