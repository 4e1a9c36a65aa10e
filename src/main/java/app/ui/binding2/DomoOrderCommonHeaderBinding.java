/*
 * Binds domo_order_common_header_view, a ConstraintLayout root holding an amount-paid container,
 * three text views for amounts and order type, and two separators. inflate yields the new root and
 * passes it to bind, which looks up each child by id in constructor order. bind either returns an
 * object with all six children stored in final fields or throws at the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DomoOrderCommonHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout actualAmountPaidContainerView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final TextView coinsAmountTextView;

  @NonNull
  public final TextView orderTypeTextView;

  @NonNull
  public final View separatorView;

  /**
   * Resolved from its own id, separator_view_2, distinct from separator_view, so each field refers
   * to a different view.
   */
  @NonNull
  public final View separatorView2;

  private DomoOrderCommonHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout actualAmountPaidContainerView, @NonNull TextView amountTextView,
      @NonNull TextView coinsAmountTextView, @NonNull TextView orderTypeTextView,
      @NonNull View separatorView, @NonNull View separatorView2) {
    this.root = root;
    this.actualAmountPaidContainerView = actualAmountPaidContainerView;
    this.amountTextView = amountTextView;
    this.coinsAmountTextView = coinsAmountTextView;
    this.orderTypeTextView = orderTypeTextView;
    this.separatorView = separatorView;
    this.separatorView2 = separatorView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoOrderCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no layout params from a container, so
    // the caller must add it to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoOrderCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this step, so the call returns the header root. When attaching is
    // asked for, addView does it, which means bind still gets the header root rather than parent.
    View root = inflater.inflate(R.layout.domo_order_common_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoOrderCommonHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.actual_amount_paid_container_view;
      ConstraintLayout actualAmountPaidContainerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (actualAmountPaidContainerView == null) {
        break missingId;
      }

      id = R.id.amount_text_view;
      TextView amountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.coins_amount_text_view;
      TextView coinsAmountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coinsAmountTextView == null) {
        break missingId;
      }

      id = R.id.order_type_text_view;
      TextView orderTypeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderTypeTextView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // Both separators are kept as plain View, so no cast can fail on them and only their
      // presence is checked.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.separator_view_2;
      View separatorView2 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView2 == null) {
        break missingId;
      }

      return new DomoOrderCommonHeaderBinding((ConstraintLayout) rootView,
          actualAmountPaidContainerView, amountTextView, coinsAmountTextView, orderTypeTextView,
          separatorView, separatorView2);
    }
    // After a break, id holds the failing lookup's id, e.g. separator_view_2 if the other five
    // were found, and the exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
