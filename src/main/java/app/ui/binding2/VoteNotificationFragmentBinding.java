/*
 * Binds the vote_notification_fragment layout, which holds a SmartRefreshLayout with separate
 * refresh header and footer views, a recycler view, a loading view, a toolbar and two nested
 * sub-layouts. The nested empty and error views are exposed as their own binding objects rather
 * than as raw views. Each is produced by finding the child here and passing it to that class's
 * bind. bind walks all eight ids in order and either returns the full binding or throws for the
 * first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.notification.NotificationSubPageLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView;

public final class VoteNotificationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds a nested binding, not a View. Its root is the child found under empty_view,
   * and its own fields point into that subtree.
   */
  @NonNull
  public final DomoNotificationEmptyBinding emptyView;

  @NonNull
  public final NetworkErrorViewBinding errorView;

  @NonNull
  public final NotificationSubPageLoadingView loadingView;

  @NonNull
  public final AttractionsRecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private VoteNotificationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DomoNotificationEmptyBinding emptyView, @NonNull NetworkErrorViewBinding errorView,
      @NonNull NotificationSubPageLoadingView loadingView,
      @NonNull AttractionsRecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorView = errorView;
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
  public static VoteNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vote_notification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteNotificationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.empty_view;
      // The view is found as a plain View first, because the nested binding's bind takes a View
      // and does its own typed lookups.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind may throw its own NullPointerException naming an id inside the empty
      // view's layout, and id here is not updated in that case.
      DomoNotificationEmptyBinding binding_emptyView = DomoNotificationEmptyBinding.bind(emptyView);

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // error_view follows the same two steps as empty_view: the view is located here, then
      // NetworkErrorViewBinding.bind finds its children.
      NetworkErrorViewBinding binding_errorView = NetworkErrorViewBinding.bind(errorView);

      id = R.id.loading_view;
      @Nullable
      NotificationSubPageLoadingView loadingView =
          (NotificationSubPageLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      @Nullable
      AttractionsRecyclerView recyclerView = (AttractionsRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh footer and header are looked up from the root, not from refreshLayout, so bind
      // finds them anywhere under the root regardless of which parent holds them.
      id = R.id.refresh_footer_view;
      @Nullable
      RefreshFooterView refreshFooterView = (RefreshFooterView) ViewBindings.findChildViewById(rootView, id);
      if (refreshFooterView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      @Nullable
      RefreshHeaderView refreshHeaderView = (RefreshHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      @Nullable
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      @Nullable
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The nested bindings, not the raw empty_view and error_view views, are passed into the
      // constructor.
      return new VoteNotificationFragmentBinding((ConstraintLayout) rootView, binding_emptyView,
          binding_errorView, loadingView, recyclerView, refreshFooterView, refreshHeaderView,
          refreshLayout, toolBar);
    }
    // A failure inside either nested bind call never reaches this line. Only failures of this
    // class's own lookups are reported with this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
