/*
 * Holds typed references to one inflated layout tree: a root ConstraintLayout and ten of its
 * descendant views, so callers avoid repeated id lookups. Both inflate methods end in bind, and
 * callers that already have an inflated root call bind directly. bind resolves every id in a fixed
 * order and then either returns a fully populated instance or throws. Apart from the final fields
 * set once by the private constructor, an instance keeps no state.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AvatarCoinComponentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView avatarComponentsRecyclerView;

  @NonNull
  public final View bottomSeparatorView;

  @NonNull
  public final TextView domoPurchaseNowTextView;

  @NonNull
  public final TextView insufficientBalanceTextView;

  @NonNull
  public final TextView mallComponentCountTextView;

  @NonNull
  public final TextView mallTotalAmountTextView;

  @NonNull
  public final ConstraintLayout purchaseButton;

  @NonNull
  public final TextView purchaseButtonCoinCountTextView;

  @NonNull
  public final ImageView purchaseButtonCoinImageView;

  @NonNull
  public final LinearLayout totalCoinAmountContainerView;

  /**
   * The constructor is private, so instances only come from bind, which passes a non-null view for
   * every argument.
   */
  private AvatarCoinComponentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView avatarComponentsRecyclerView, @NonNull View bottomSeparatorView,
      @NonNull TextView domoPurchaseNowTextView, @NonNull TextView insufficientBalanceTextView,
      @NonNull TextView mallComponentCountTextView, @NonNull TextView mallTotalAmountTextView,
      @NonNull ConstraintLayout purchaseButton,
      @NonNull TextView purchaseButtonCoinCountTextView,
      @NonNull ImageView purchaseButtonCoinImageView,
      @NonNull LinearLayout totalCoinAmountContainerView) {
    this.rootView = rootView;
    this.avatarComponentsRecyclerView = avatarComponentsRecyclerView;
    this.bottomSeparatorView = bottomSeparatorView;
    this.domoPurchaseNowTextView = domoPurchaseNowTextView;
    this.insufficientBalanceTextView = insufficientBalanceTextView;
    this.mallComponentCountTextView = mallComponentCountTextView;
    this.mallTotalAmountTextView = mallTotalAmountTextView;
    this.purchaseButton = purchaseButton;
    this.purchaseButtonCoinCountTextView = purchaseButtonCoinCountTextView;
    this.purchaseButtonCoinImageView = purchaseButtonCoinImageView;
    this.totalCoinAmountContainerView = totalCoinAmountContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarCoinComponentsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Any failed lookup breaks out of this block and skips the return. The label and the later
    // local String share the name missingId, which Java allows because labels live in their own
    // namespace.
    missingId: {
      id = R.id.avatar_components_recycler_view;
      // findChildViewById searches each child of the root and that child's subtree in child order,
      // but not the root itself. It returns null when the root is not a ViewGroup. The result is
      // cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      RecyclerView avatarComponentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (avatarComponentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottom_separator_view;
      View bottomSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparatorView == null) {
        break missingId;
      }

      id = R.id.domo_purchase_now_text_view;
      TextView domoPurchaseNowTextView = ViewBindings.findChildViewById(rootView, id);
      if (domoPurchaseNowTextView == null) {
        break missingId;
      }

      id = R.id.insufficient_balance_text_view;
      TextView insufficientBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (insufficientBalanceTextView == null) {
        break missingId;
      }

      id = R.id.mall_component_count_text_view;
      TextView mallComponentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (mallComponentCountTextView == null) {
        break missingId;
      }

      id = R.id.mall_total_amount_text_view;
      TextView mallTotalAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (mallTotalAmountTextView == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      ConstraintLayout purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.purchase_button_coin_count_text_view;
      TextView purchaseButtonCoinCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonCoinCountTextView == null) {
        break missingId;
      }

      id = R.id.purchase_button_coin_image_view;
      ImageView purchaseButtonCoinImageView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonCoinImageView == null) {
        break missingId;
      }

      id = R.id.total_coin_amount_container_view;
      LinearLayout totalCoinAmountContainerView = ViewBindings.findChildViewById(rootView, id);
      if (totalCoinAmountContainerView == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new AvatarCoinComponentsBinding((ConstraintLayout) rootView,
          avatarComponentsRecyclerView, bottomSeparatorView, domoPurchaseNowTextView,
          insufficientBalanceTextView, mallComponentCountTextView, mallTotalAmountTextView,
          purchaseButton, purchaseButtonCoinCountTextView, purchaseButtonCoinImageView,
          totalCoinAmountContainerView);
    }
    // Builds a readable name such as "com.talribex.community:id/purchase_button"; an id with no
    // resource entry throws here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported and later ids are never checked. With
    // several views absent, each one surfaces in a separate failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarCoinComponentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarCoinComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the inflated root itself, while the
    // parent is still used to build its layout params. Passing true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.avatar_coin_components_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws while the root is already inside
    // the parent.
    return bind(root);
  }
}
