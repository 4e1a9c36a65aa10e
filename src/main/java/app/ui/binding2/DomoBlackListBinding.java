/*
 * Holds typed references to the views of the domo_black_list_activity layout: a toolbar, a list
 * inside a refresh layout with header and footer views, a loading view and a container for error
 * views. The inflate overloads build the tree from the layout and hand its root to bind. bind
 * resolves seven child ids in a fixed order and creates the binding only when every one is found.
 * The first absent id stops the lookup and is reported by resource name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DomoBlackListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout errorViewContainerView;

  @NonNull
  public final SubdomosLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private DomoBlackListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout errorViewContainerView, @NonNull SubdomosLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from any container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the inflated root, not the
    // parent, and that root is what bind receives. Attachment happens through addView below. With
    // attachToParent true and a null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.domo_black_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoBlackListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id on the view that was
    // not found. Example: if loading_view is absent, the error container is found first, then id
    // becomes R.id.loading_view and the lookup returns null. The message names loading_view, and
    // the later ids are never checked.
    missingId: {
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

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // every lookup succeeded.
      return new DomoBlackListBinding((ConstraintLayout) rootView, errorViewContainerView,
          loadingView, recyclerView, refreshFooterView, refreshHeaderView, refreshLayout, toolBar);
    }
    // getResourceName turns the numeric id into its package:type/name form. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
