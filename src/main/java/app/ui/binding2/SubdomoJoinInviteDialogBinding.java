/*
 * Binds a dialog layout whose ConstraintLayout root holds two image views, a LinearLayout used as
 * a button and two text views. Both inflate methods build the tree and pass it to bind, which
 * resolves the five ids in order. bind returns an instance only when all five are present and
 * otherwise throws naming the first absent id.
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

public final class SubdomoJoinInviteDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final ImageView illustrationImageView;

  /**
   * The button is a LinearLayout, so click handling applies to the whole container and its
   * children.
   */
  @NonNull
  public final LinearLayout inviteButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private SubdomoJoinInviteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collapsedArrowButton, @NonNull ImageView illustrationImageView,
      @NonNull LinearLayout inviteButton, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.collapsedArrowButton = collapsedArrowButton;
    this.illustrationImageView = illustrationImageView;
    this.inviteButton = inviteButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoJoinInviteDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block through break skips the return and falls through to the failure path.
    missingId: {
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.illustration_image_view;
      ImageView illustrationImageView = ViewBindings.findChildViewById(rootView, id);
      if (illustrationImageView == null) {
        break missingId;
      }

      id = R.id.invite_button;
      // The assignment casts to LinearLayout, so a different view class under invite_button throws
      // ClassCastException instead of a missing-view error.
      LinearLayout inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws after the lookups succeed.
      return new SubdomoJoinInviteDialogBinding((ConstraintLayout) rootView, collapsedArrowButton,
          illustrationImageView, inviteButton, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The lookup order is arrow, illustration, invite button, subtitle, title. Only the first
    // missing view is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SubdomoJoinInviteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoJoinInviteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned and bound, not the parent.
    View root = inflater.inflate(R.layout.subdomo_join_invite_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
