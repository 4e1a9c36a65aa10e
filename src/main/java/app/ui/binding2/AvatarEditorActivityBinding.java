/*
 * Gives typed access to the fourteen required views of the avatar_editor_activity layout, whose
 * root is a ConstraintLayout. Both inflate overloads inflate the layout without attaching it,
 * optionally add it to a parent, and pass the new root to bind. bind looks each id up below the
 * root in a fixed order. It builds the binding only when every view is found; otherwise it throws
 * a NullPointerException naming the first id it could not find. Once built, the binding's final
 * fields keep pointing at the same view instances.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarEditorHeaderView;
import com.talribex.community.custom.AlphaTextView;
import com.talribex.community.custom.DomoLoadingView;

public final class AvatarEditorActivityBinding implements ViewBinding {
  /**
   * This is the inflated layout root. bind casts the view it receives to ConstraintLayout, so
   * binding a root of any other class fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarEditorHeaderView avatarEditorHeaderView;

  /**
   * Typed as FragmentContainerView, so the layout must declare this id with that class or a
   * subclass of it; otherwise the assignment in bind fails.
   */
  @NonNull
  public final FragmentContainerView avatarMallHostFragment;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView coinsAmountImageView;

  @NonNull
  public final TextView coinsAmountTextView;

  @NonNull
  public final LinearLayout domoAccountAmountContainerView;

  @NonNull
  public final FrameLayout errorViewContainerView;

  @NonNull
  public final ConstraintLayout loadingContainerView;

  @NonNull
  public final DomoLoadingView loadingView;

  @NonNull
  public final ImageView moAmountImageView;

  @NonNull
  public final TextView moAmountTextView;

  @NonNull
  public final AlphaTextView saveAlphaButton;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ImageView vipIconImageView;

  private AvatarEditorActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarEditorHeaderView avatarEditorHeaderView,
      @NonNull FragmentContainerView avatarMallHostFragment, @NonNull ImageView backButton,
      @NonNull ImageView coinsAmountImageView, @NonNull TextView coinsAmountTextView,
      @NonNull LinearLayout domoAccountAmountContainerView,
      @NonNull FrameLayout errorViewContainerView,
      @NonNull ConstraintLayout loadingContainerView, @NonNull DomoLoadingView loadingView,
      @NonNull ImageView moAmountImageView, @NonNull TextView moAmountTextView,
      @NonNull AlphaTextView saveAlphaButton, @NonNull Toolbar toolBar,
      @NonNull ImageView vipIconImageView) {
    this.rootView = rootView;
    this.avatarEditorHeaderView = avatarEditorHeaderView;
    this.avatarMallHostFragment = avatarMallHostFragment;
    this.backButton = backButton;
    this.coinsAmountImageView = coinsAmountImageView;
    this.coinsAmountTextView = coinsAmountTextView;
    this.domoAccountAmountContainerView = domoAccountAmountContainerView;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingContainerView = loadingContainerView;
    this.loadingView = loadingView;
    this.moAmountImageView = moAmountImageView;
    this.moAmountTextView = moAmountTextView;
    this.saveAlphaButton = saveAlphaButton;
    this.toolBar = toolBar;
    this.vipIconImageView = vipIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and without attaching. With no parent, the root's layout
   * attributes from XML have nothing to resolve against and are not applied.
   */
  @NonNull
  public static AvatarEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so that the inflater can build layout params for the root, while
    // attaching is left to the explicit addView below. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.avatar_editor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarEditorActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step stores the id before looking it up, so on a break id names exactly the view that
    // was not found. For example, if back_button and tool_bar are both absent, the block breaks at
    // back_button, the third lookup, and only that id is reported.
    missingId: {
      id = R.id.avatar_editor_header_view;
      // findChildViewById is generic, so this assignment casts the found view to
      // AvatarEditorHeaderView. A view with this id but of another class throws ClassCastException
      // here instead of taking the missing-id path.
      AvatarEditorHeaderView avatarEditorHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (avatarEditorHeaderView == null) {
        break missingId;
      }

      id = R.id.avatar_mall_host_fragment;
      FragmentContainerView avatarMallHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (avatarMallHostFragment == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.coins_amount_image_view;
      ImageView coinsAmountImageView = ViewBindings.findChildViewById(rootView, id);
      if (coinsAmountImageView == null) {
        break missingId;
      }

      id = R.id.coins_amount_text_view;
      TextView coinsAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (coinsAmountTextView == null) {
        break missingId;
      }

      id = R.id.domo_account_amount_container_view;
      LinearLayout domoAccountAmountContainerView = ViewBindings.findChildViewById(rootView, id);
      if (domoAccountAmountContainerView == null) {
        break missingId;
      }

      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainerView == null) {
        break missingId;
      }

      id = R.id.loading_container_view;
      ConstraintLayout loadingContainerView = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      DomoLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mo_amount_image_view;
      ImageView moAmountImageView = ViewBindings.findChildViewById(rootView, id);
      if (moAmountImageView == null) {
        break missingId;
      }

      id = R.id.mo_amount_text_view;
      TextView moAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (moAmountTextView == null) {
        break missingId;
      }

      id = R.id.save_alpha_button;
      AlphaTextView saveAlphaButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAlphaButton == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.vip_icon_image_view;
      ImageView vipIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (vipIconImageView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. This root cast is why bind needs a
      // ConstraintLayout.
      return new AvatarEditorActivityBinding((ConstraintLayout) rootView, avatarEditorHeaderView,
          avatarMallHostFragment, backButton, coinsAmountImageView, coinsAmountTextView,
          domoAccountAmountContainerView, errorViewContainerView, loadingContainerView, loadingView,
          moAmountImageView, moAmountTextView, saveAlphaButton, toolBar, vipIconImageView);
    }
    // getResourceName turns the integer id into a readable name of the form package:id/entry,
    // which becomes the exception message. Every break ends at this throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
