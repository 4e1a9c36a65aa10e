/*
 * Binds the subdomo_tab_subdomos_fragment layout, a ConstraintLayout holding a RecyclerView, a
 * SmartRefreshLayout with header and footer views, a loading view and an error container. inflate
 * creates the tree and hands it to bind. bind runs six lookups in a fixed order and returns an
 * instance only when every one succeeds, so all six fields are non-null on any instance. Several
 * fields are custom view classes, so a layout entry with a matching id but a different class fails
 * in bind with a cast error.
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
import com.talribex.community.SubdomosLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SubdomoTabSubdomosFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout errorViewContainerView;

  /**
   * Typed to SubdomosLoadingView, so the layout must declare that class or a subclass under
   * loading_view. A plain View with this id would fail the typed assignment in bind.
   */
  @NonNull
  public final SubdomosLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  /**
   * All three refresh fields are found from the fragment root, not from refreshLayout. bind
   * therefore checks only that each id exists somewhere below the root, not where it sits in the
   * tree.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private SubdomoTabSubdomosFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout errorViewContainerView, @NonNull SubdomosLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoTabSubdomosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has nothing to build the root's layout parameters from,
    // and the view starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoTabSubdomosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. addView below does the attach, and it needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.subdomo_tab_subdomos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoTabSubdomosFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order: error container, loading view, recycler view, refresh
      // footer, refresh header, refresh layout. If the footer and the refresh layout are both
      // missing, id stops at R.id.refresh_footer_view and only that name is reported.
      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      SubdomosLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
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
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new SubdomoTabSubdomosFragmentBinding((ConstraintLayout) rootView,
          errorViewContainerView, loadingView, recyclerView, refreshFooterView, refreshHeaderView,
          refreshLayout);
    }
    // This is reached only by a break. The exception is a NullPointerException even though nothing
    // was dereferenced, so code handling a missing view has to catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
