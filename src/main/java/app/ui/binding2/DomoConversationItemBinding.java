/*
 * Binds domo_conversation_item, a ConstraintLayout-rooted row with icon, title, subtitle, time,
 * red-dot and disturb views, a right-hand container and a separator. inflate creates the tree, and
 * bind resolves all eight children once, in constructor order, stopping at the first one missing.
 * The resulting object holds them in final fields, so a row can be updated without repeated
 * lookups. getRoot returns the same root that bind received.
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
import com.talribex.community.common.RedDotTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DomoConversationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView disturbImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final RedDotTextView redDotView;

  @NonNull
  public final ConstraintLayout rightContainerView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  private DomoConversationItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView disturbImageView, @NonNull ImageView iconImageView,
      @NonNull RedDotTextView redDotView, @NonNull ConstraintLayout rightContainerView,
      @NonNull View separatorView, @NonNull TextView subtitleTextView,
      @NonNull TextView timeTextView, @NonNull TextView titleTextView) {
    this.root = root;
    this.disturbImageView = disturbImageView;
    this.iconImageView = iconImageView;
    this.redDotView = redDotView;
    this.rightContainerView = rightContainerView;
    this.separatorView = separatorView;
    this.subtitleTextView = subtitleTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoConversationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's own root, which bind casts
    // and stores. Parent only provides layout params.
    View root = inflater.inflate(R.layout.domo_conversation_item, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoConversationItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.disturb_image_view;
      ImageView disturbImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (disturbImageView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.red_dot_view;
      // The view with this id must be a RedDotTextView or a subclass of it. Otherwise the cast
      // throws ClassCastException before the null check is reached.
      RedDotTextView redDotView = (RedDotTextView) ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.right_container_view;
      ConstraintLayout rightContainerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightContainerView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // No cast is needed because the separator is held as a plain View, so any view type carrying
      // this id is accepted.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views. The root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new DomoConversationItemBinding((ConstraintLayout) rootView, disturbImageView,
          iconImageView, redDotView, rightContainerView, separatorView, subtitleTextView,
          timeTextView, titleTextView);
    }
    // id names the first failure in lookup order. If both time_text_view and title_text_view are
    // absent, only time_text_view appears in the message, since the title lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
