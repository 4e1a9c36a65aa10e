/*
 * Binds the header of a consumption order: title, product code and amount text views, two image
 * views and a separator on a ConstraintLayout root. inflate produces the view tree and bind
 * resolves all six children. bind returns a binding only when every child is present, so callers
 * can use the fields without null checks.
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

public final class DomoConsumptionOrderHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final ImageView coinsAmountImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView orderTitleTextView;

  @NonNull
  public final TextView productNumberCodeTextView;

  /**
   * Bound as a plain View, so any view class under separator_view passes the lookup.
   */
  @NonNull
  public final View separatorView;

  private DomoConsumptionOrderHeaderViewBinding(@NonNull ConstraintLayout root,
      @NonNull TextView amountTextView, @NonNull ImageView coinsAmountImageView, @NonNull ImageView imageView,
      @NonNull TextView orderTitleTextView, @NonNull TextView productNumberCodeTextView,
      @NonNull View separatorView) {
    this.root = root;
    this.amountTextView = amountTextView;
    this.coinsAmountImageView = coinsAmountImageView;
    this.imageView = imageView;
    this.orderTitleTextView = orderTitleTextView;
    this.productNumberCodeTextView = productNumberCodeTextView;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoConsumptionOrderHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amount_text_view;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.coins_amount_image_view;
      ImageView coinsAmountImageView = ViewBindings.findChildViewById(rootView, id);
      if (coinsAmountImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.order_title_text_view;
      TextView orderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderTitleTextView == null) {
        break missingId;
      }

      id = R.id.product_number_code_text_view;
      TextView productNumberCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (productNumberCodeTextView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // Every local is non-null here, because each null leaves the block before reaching this
      // line. The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new DomoConsumptionOrderHeaderViewBinding((ConstraintLayout) rootView, amountTextView,
          coinsAmountImageView, imageView, orderTitleTextView, productNumberCodeTextView,
          separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoConsumptionOrderHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoConsumptionOrderHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // adding it. addView below does the attaching and relies on a non-null parent.
    View root = inflater.inflate(R.layout.domo_consumption_order_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
