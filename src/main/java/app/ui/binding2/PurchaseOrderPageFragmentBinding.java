/*
 * Gives typed access to a page layout under a ConstraintLayout root: a SmartRefreshLayout with
 * custom header and footer views, a RecyclerView, a loading view and a container for error
 * content. Either inflate overload builds the tree and passes it to bind, which resolves the six
 * children in a fixed order. The first child not found stops the lookup and is reported by
 * resource name in a NullPointerException, so no binding ever has a missing field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.account.PurchaseOrderLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PurchaseOrderPageFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout errorViewContainer;

  @NonNull
  public final PurchaseOrderLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private PurchaseOrderPageFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout errorViewContainer, @NonNull PurchaseOrderLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootLayout = rootLayout;
    this.errorViewContainer = errorViewContainer;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PurchaseOrderPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseOrderPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets it supply layout params without adding the
    // root. The addView below then needs a non-null parent whenever true is passed.
    View root = inflater.inflate(R.layout.domo_purchase_order_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOrderPageFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields. The first null result leaves this block with id
    // set to the missing view's id.
    missingId: {
      id = R.id.error_view_container_view;
      FrameLayout errorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      PurchaseOrderLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_footer_view;
      RefreshFooterView refreshFooterView = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooterView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      RefreshHeaderView refreshHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // ViewBindings.findChildViewById searches the views below rootView, so the refresh layout
      // and its header and footer are found by id however deeply they are nested.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new PurchaseOrderPageFragmentBinding((ConstraintLayout) rootView, errorViewContainer,
          loadingView, recyclerView, refreshFooterView, refreshHeaderView, refreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the view. For example, a layout lacking refresh_header_view reports that entry
    // even though the four earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
