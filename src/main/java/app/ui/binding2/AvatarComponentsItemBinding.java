/*
 * Holds typed references to the ten child views of the avatar component item layout, whose root is
 * a ConstraintLayout. inflate builds the tree from avatar_components_item_view_holder and
 * delegates to bind, which looks up each view by ID in a fixed order. bind builds the instance
 * only after every lookup succeeds. Callers that already have the tree can call bind directly; a
 * tree lacking any of the IDs makes bind throw instead of returning a partial binding.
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

import com.talribex.community.R;

import cool.domo.avatar.DomoAvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarComponentsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DomoAvatarView avatarView;

  @NonNull
  public final LinearLayout coinsAmountContainerView;

  @NonNull
  public final ImageView coinsAmountImageView;

  @NonNull
  public final TextView coinsAmountTextView;

  @NonNull
  public final ImageView lockImageView;

  @NonNull
  public final LinearLayout moAmountContainerView;

  @NonNull
  public final ImageView moAmountImageView;

  @NonNull
  public final TextView moAmountTextView;

  /**
   * Typed only as View, so bind stores whatever view carries new_unlock_red_dot_view without a
   * cast, and any view class in the layout works here.
   */
  @NonNull
  public final View newUnlockRedDotView;

  @NonNull
  public final TextView statusTextView;

  /**
   * Reached only from bind, after all ten lookups returned non-null views, so none of the public
   * fields is null.
   */
  private AvatarComponentsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DomoAvatarView avatarView, @NonNull LinearLayout coinsAmountContainerView,
      @NonNull ImageView coinsAmountImageView, @NonNull TextView coinsAmountTextView,
      @NonNull ImageView lockImageView, @NonNull LinearLayout moAmountContainerView,
      @NonNull ImageView moAmountImageView, @NonNull TextView moAmountTextView,
      @NonNull View newUnlockRedDotView, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.coinsAmountContainerView = coinsAmountContainerView;
    this.coinsAmountImageView = coinsAmountImageView;
    this.coinsAmountTextView = coinsAmountTextView;
    this.lockImageView = lockImageView;
    this.moAmountContainerView = moAmountContainerView;
    this.moAmountImageView = moAmountImageView;
    this.moAmountTextView = moAmountTextView;
    this.newUnlockRedDotView = newUnlockRedDotView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarComponentsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the caller places getRoot() in a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarComponentsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name. The parent is passed only for layout params,
    // and the view is attached afterwards, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.avatar_components_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarComponentsItemBinding bind(@NonNull View rootView) {
    // Lookups run in the same order as the constructor's arguments, and viewId holds the ID of the
    // latest lookup. A null at mo_amount_text_view, say, leaves viewId at R.id.mo_amount_text_view
    // and skips the remaining two lookups.
    int viewId = R.id.avatar_view;
    // Each cast assumes the view under that ID has the stated class. A different class gives a
    // ClassCastException rather than the missing-view error.
    DomoAvatarView avatarView = (DomoAvatarView) ViewBindings.findChildViewById(rootView, viewId);
    if (avatarView != null) {
      viewId = R.id.coins_amount_container_view;
      LinearLayout coinsAmountContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (coinsAmountContainerView != null) {
        viewId = R.id.coins_amount_image_view;
        ImageView coinsAmountImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (coinsAmountImageView != null) {
          viewId = R.id.coins_amount_text_view;
          TextView coinsAmountTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
          if (coinsAmountTextView != null) {
            viewId = R.id.lock_image_view;
            ImageView lockImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (lockImageView != null) {
              viewId = R.id.mo_amount_container_view;
              LinearLayout moAmountContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
              if (moAmountContainerView != null) {
                viewId = R.id.mo_amount_image_view;
                ImageView moAmountImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (moAmountImageView != null) {
                  viewId = R.id.mo_amount_text_view;
                  TextView moAmountTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                  if (moAmountTextView != null) {
                    viewId = R.id.new_unlock_red_dot_view;
                    View newUnlockRedDotView = ViewBindings.findChildViewById(rootView, viewId);
                    if (newUnlockRedDotView != null) {
                      viewId = R.id.status_text_view;
                      TextView statusTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                      if (statusTextView != null) {
                        // The root is cast to ConstraintLayout, so bind requires that root type as
                        // well as the ten children.
                        return new AvatarComponentsItemBinding((ConstraintLayout) rootView,
                            avatarView, coinsAmountContainerView, coinsAmountImageView,
                            coinsAmountTextView, lockImageView, moAmountContainerView,
                            moAmountImageView, moAmountTextView, newUnlockRedDotView,
                            statusTextView);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Only reached when some lookup returned null. The resource name turns the numeric ID back
    // into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
