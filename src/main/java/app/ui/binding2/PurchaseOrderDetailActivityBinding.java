/*
 * Binds the domo_purchase_order_detail_activity layout, a ConstraintLayout with twelve typed
 * children. They are a toolbar; seven TextViews for the copy action, the number title, the order
 * number, the create, pay and complete times, and the pay way; and four containers for the header,
 * footer, pay way and error view. inflate is where the layout resource is tied to this class,
 * because the two names differ. Instances come only from bind, which either finds all twelve
 * children or throws.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class PurchaseOrderDetailActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is declared as a TextView, so the layout entry under copy_button must be a TextView
   * or a subclass. A view of another class fails the typed assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final TextView copyButton;

  @NonNull
  public final FrameLayout errorViewContainerView;

  @NonNull
  public final TextView numberTitleTextView;

  @NonNull
  public final TextView orderCompleteTimeTextView;

  @NonNull
  public final TextView orderCreateTimeTextView;

  @NonNull
  public final LinearLayout orderDetailFooterContainerView;

  @NonNull
  public final FrameLayout orderDetailHeaderContainerView;

  @NonNull
  public final TextView orderNumberTextView;

  @NonNull
  public final TextView orderPayTimeTextView;

  /**
   * This field has the same type as the root but is a child found by its own id, so it is a
   * different object from getRoot().
   */
  @NonNull
  public final ConstraintLayout orderPayWayContainerView;

  @NonNull
  public final TextView orderPayWayTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * The constructor is private, so bind is the only way to build an instance. The parameter order
   * must match the call in bind exactly: many neighbouring parameters share a type, and a swap
   * would still compile.
   */
  private PurchaseOrderDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView copyButton, @NonNull FrameLayout errorViewContainerView,
      @NonNull TextView numberTitleTextView, @NonNull TextView orderCompleteTimeTextView,
      @NonNull TextView orderCreateTimeTextView,
      @NonNull LinearLayout orderDetailFooterContainerView,
      @NonNull FrameLayout orderDetailHeaderContainerView, @NonNull TextView orderNumberTextView,
      @NonNull TextView orderPayTimeTextView, @NonNull ConstraintLayout orderPayWayContainerView,
      @NonNull TextView orderPayWayTextView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.errorViewContainerView = errorViewContainerView;
    this.numberTitleTextView = numberTitleTextView;
    this.orderCompleteTimeTextView = orderCompleteTimeTextView;
    this.orderCreateTimeTextView = orderCreateTimeTextView;
    this.orderDetailFooterContainerView = orderDetailFooterContainerView;
    this.orderDetailHeaderContainerView = orderDetailHeaderContainerView;
    this.orderNumberTextView = orderNumberTextView;
    this.orderPayTimeTextView = orderPayTimeTextView;
    this.orderPayWayContainerView = orderPayWayContainerView;
    this.orderPayWayTextView = orderPayWayTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseOrderDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseOrderDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. The attach, if requested, happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.domo_purchase_order_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOrderDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run in field order. Each typed assignment casts the found view, so a view
    // with the right id but the wrong class fails with ClassCastException rather than with the
    // missing-view message.
    missingId: {
      id = R.id.copy_button;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainerView == null) {
        break missingId;
      }

      id = R.id.number_title_text_view;
      TextView numberTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTitleTextView == null) {
        break missingId;
      }

      id = R.id.order_complete_time_text_view;
      TextView orderCompleteTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCompleteTimeTextView == null) {
        break missingId;
      }

      id = R.id.order_create_time_text_view;
      TextView orderCreateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCreateTimeTextView == null) {
        break missingId;
      }

      id = R.id.order_detail_footer_container_view;
      LinearLayout orderDetailFooterContainerView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailFooterContainerView == null) {
        break missingId;
      }

      id = R.id.order_detail_header_container_view;
      FrameLayout orderDetailHeaderContainerView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailHeaderContainerView == null) {
        break missingId;
      }

      id = R.id.order_number_text_view;
      TextView orderNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextView == null) {
        break missingId;
      }

      id = R.id.order_pay_time_text_view;
      TextView orderPayTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderPayTimeTextView == null) {
        break missingId;
      }

      id = R.id.order_pay_way_container_view;
      ConstraintLayout orderPayWayContainerView = ViewBindings.findChildViewById(rootView, id);
      if (orderPayWayContainerView == null) {
        break missingId;
      }

      id = R.id.order_pay_way_text_view;
      TextView orderPayWayTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderPayWayTextView == null) {
        break missingId;
      }

      // The resource id is tool_bar while the field is toolBar. Renaming either side must keep
      // this lookup in step.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The arguments follow the constructor's order. With seven TextView parameters, the compiler
      // cannot catch two of them being swapped, and each field would silently point at the wrong
      // view.
      return new PurchaseOrderDetailActivityBinding((ConstraintLayout) rootView, copyButton,
          errorViewContainerView, numberTitleTextView, orderCompleteTimeTextView,
          orderCreateTimeTextView, orderDetailFooterContainerView, orderDetailHeaderContainerView,
          orderNumberTextView, orderPayTimeTextView, orderPayWayContainerView,
          orderPayWayTextView, toolBar);
    }
    // Suppose order_pay_time_text_view is missing. The first eight lookups succeed, id is left at
    // R.id.order_pay_time_text_view, and the message ends with its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
