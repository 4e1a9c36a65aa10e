/*
 * Gives typed access to the seven child views of an order row laid out in a ConstraintLayout: two
 * images, three texts, a product info container and a separator. inflate creates the view and
 * hands it to bind, which resolves every child by id in a fixed order, starting with the coin icon
 * and ending with the separator. Any missing child aborts with an exception naming its id; on
 * success the references are stored once and never reassigned.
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

public final class PurchaseOrderViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from domo_coin_icon_image_view, an id whose name differs from this field's.
   */
  @NonNull
  public final ImageView coinIconImageView;

  @NonNull
  public final TextView orderAmountTextView;

  @NonNull
  public final TextView orderCreateTimeTextView;

  @NonNull
  public final ImageView orderImageView;

  @NonNull
  public final TextView orderTitleTextView;

  /**
   * Bound from product_info_container_view; assigning the lookup result to a LinearLayout variable
   * throws ClassCastException if the view with that id is another type.
   */
  @NonNull
  public final LinearLayout productInfoContainer;

  @NonNull
  public final View separatorView;

  private PurchaseOrderViewHolderBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView coinIconImageView, @NonNull TextView orderAmountTextView,
      @NonNull TextView orderCreateTimeTextView, @NonNull ImageView orderImageView,
      @NonNull TextView orderTitleTextView, @NonNull LinearLayout productInfoContainer,
      @NonNull View separatorView) {
    this.root = root;
    this.coinIconImageView = coinIconImageView;
    this.orderAmountTextView = orderAmountTextView;
    this.orderCreateTimeTextView = orderCreateTimeTextView;
    this.orderImageView = orderImageView;
    this.orderTitleTextView = orderTitleTextView;
    this.productInfoContainer = productInfoContainer;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PurchaseOrderViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseOrderViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params to the root without taking it as a child; attachToParent true
    // then adds it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.purchase_order_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOrderViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still set
    // to the failing id.
    missingId: {
      id = R.id.domo_coin_icon_image_view;
      ImageView coinIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (coinIconImageView == null) {
        break missingId;
      }

      id = R.id.order_amount_text_view;
      TextView orderAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderAmountTextView == null) {
        break missingId;
      }

      id = R.id.order_create_time_text_view;
      TextView orderCreateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCreateTimeTextView == null) {
        break missingId;
      }

      id = R.id.order_image_view;
      ImageView orderImageView = ViewBindings.findChildViewById(rootView, id);
      if (orderImageView == null) {
        break missingId;
      }

      id = R.id.order_title_text_view;
      TextView orderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderTitleTextView == null) {
        break missingId;
      }

      id = R.id.product_info_container_view;
      LinearLayout productInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (productInfoContainer == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // Only reached with all seven children found; the cast needs a ConstraintLayout root.
      return new PurchaseOrderViewHolderBinding((ConstraintLayout) rootView, coinIconImageView,
          orderAmountTextView, orderCreateTimeTextView, orderImageView, orderTitleTextView,
          productInfoContainer, separatorView);
    }
    // Example: with the first four children present and order_title_text_view absent, the fifth
    // check breaks, id holds order_title_text_view, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
