/*
 * Binds the subdomo picker activity layout and exposes eight children: a toolbar, a search
 * container and search view, a SmartRefreshLayout and a RefreshFooterView, a RecyclerView, a
 * SubdomosLoadingView and an error container. inflate builds the tree and hands its root to bind.
 * bind checks the eight IDs in a fixed order and either builds the holder or throws, naming the
 * first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.SubdomosLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SubdomoPickerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.action_bar, not from an ID named actionBar.
   */
  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final FrameLayout errorContainerView;

  @NonNull
  public final SubdomosLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * This container is a ConstraintLayout like the root, but it is found by search_container_view
   * and is never what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout searchContainerView;

  /**
   * Typed as a LinearLayout, so callers get only LinearLayout methods on it, whatever the field
   * name suggests.
   */
  @NonNull
  public final LinearLayout searchView;

  private SubdomoPickerActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar actionBar,
      @NonNull FrameLayout errorContainerView, @NonNull SubdomosLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout searchContainerView,
      @NonNull LinearLayout searchView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.errorContainerView = errorContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshLayout = refreshLayout;
    this.searchContainerView = searchContainerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoPickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached. When attachToParent is true,
    // the separate addView keeps the return value the inflated root, so bind receives the
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.subdomo_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoPickerActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is action_bar, error_container_view, loading_view, recycler_view,
      // refresh_footer_view, refresh_layout, search_container_view, search_view. Because id is set
      // before each search, if loading_view and search_view were both absent, only loading_view
      // would be named.
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.error_container_view;
      FrameLayout errorContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorContainerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      SubdomosLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The search covers the root's descendants, so a view with this ID nested inside
      // refresh_layout or another container would still be found.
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

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_container_view;
      ConstraintLayout searchContainerView = ViewBindings.findChildViewById(rootView, id);
      if (searchContainerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      LinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // All eight children exist at this point. The cast requires the inflated root to be a
      // ConstraintLayout; otherwise ClassCastException is thrown instead of the missing-ID error.
      return new SubdomoPickerActivityBinding((ConstraintLayout) rootView, actionBar, errorContainerView, loadingView, recyclerView, refreshFooterView, refreshLayout, searchContainerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
