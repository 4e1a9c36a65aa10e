/*
 * Binds the purchase_order_detail_loading_view layout, a ConstraintLayout holding two LinearLayout
 * containers. inflate creates the tree and passes it to bind. bind requires both containers and
 * otherwise throws, naming the first one it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class PurchaseOrderDetailLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from id loading_container_view_1. loadingContainerView2 comes from
   * loading_container_view_2.
   */
  @NonNull
  public final LinearLayout loadingContainerView1;

  /**
   * This view is looked up second, so it is reported as missing only when loadingContainerView1
   * was found.
   */
  @NonNull
  public final LinearLayout loadingContainerView2;

  private PurchaseOrderDetailLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout loadingContainerView1,
      @NonNull LinearLayout loadingContainerView2) {
    this.rootView = rootView;
    this.loadingContainerView1 = loadingContainerView1;
    this.loadingContainerView2 = loadingContainerView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseOrderDetailLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseOrderDetailLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView does that when asked, and it needs
    // parent to be non-null then.
    View root = inflater.inflate(R.layout.purchase_order_detail_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOrderDetailLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both children are LinearLayouts, so swapping the two ids would still compile and bind
      // without error, while each field pointed at the other view.
      id = R.id.loading_container_view_1;
      LinearLayout loadingContainerView1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainerView1 == null) {
        break missingId;
      }

      id = R.id.loading_container_view_2;
      LinearLayout loadingContainerView2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainerView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type fails with ClassCastException
      // here, after both lookups have succeeded.
      return new PurchaseOrderDetailLoadingViewBinding((ConstraintLayout) rootView,
          loadingContainerView1, loadingContainerView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
