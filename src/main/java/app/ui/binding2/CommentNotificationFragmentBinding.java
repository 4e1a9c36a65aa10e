/*
 * Gives typed access to the views of the comment notification screen: a comment input, empty and
 * network-error placeholders, a loading view, a recycler list inside a pull-to-refresh layout with
 * its header and footer, and a toolbar. Callers get an instance either from inflate, which creates
 * the layout and then binds it, or from bind on a view that is already inflated. bind fails as a
 * whole if any required view is absent, so every public field is set once a binding exists.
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
import com.talribex.community.editor.CommentInputView;
import com.talribex.community.notification.NotificationSubPageLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import sh.tyy.tycore.recyclerview.AttractionsRecyclerView;

public final class CommentNotificationFragmentBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CommentInputView commentInputView;

  /**
   * Wraps an included layout, so the field holds that layout's own binding rather than its bare
   * view.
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

  private CommentNotificationFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull CommentInputView commentInputView, @NonNull DomoNotificationEmptyBinding emptyView,
      @NonNull NetworkErrorViewBinding errorView, @NonNull NotificationSubPageLoadingView loadingView,
      @NonNull AttractionsRecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull Toolbar toolBar) {
    this.root = root;
    this.commentInputView = commentInputView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.toolBar = toolBar;
  }

  @NonNull
  public static CommentNotificationFragmentBinding bind(@NonNull View view) {
    // id always holds the ID of the lookup being made, so after a break it names the view that was
    // missing.
    int id;
    // Views are looked up in the same order as the fields. The first one that findChildViewById
    // cannot find beneath the given view ends the block, and no later lookup is tried.
    missingId: {
      id = R.id.comment_input_view;
      CommentInputView commentInputView = (CommentInputView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (commentInputView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (emptyView == null) {
        break missingId;
      }
      // Converted right after its null check and before the next lookup, so the nested binding is
      // only built for a view that exists.
      DomoNotificationEmptyBinding binding_emptyView = DomoNotificationEmptyBinding.bind(emptyView);

      id = R.id.error_view;
      View errorView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (errorView == null) {
        break missingId;
      }
      NetworkErrorViewBinding binding_errorView = NetworkErrorViewBinding.bind(errorView);

      id = R.id.loading_view;
      NotificationSubPageLoadingView loadingView =
          (NotificationSubPageLoadingView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      AttractionsRecyclerView recyclerView = (AttractionsRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_footer_view;
      RefreshFooterView refreshFooterView = (RefreshFooterView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (refreshFooterView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      RefreshHeaderView refreshHeaderView = (RefreshHeaderView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's ConstraintLayout root. Any other
      // type throws ClassCastException here, after all the child lookups have succeeded.
      return new CommentNotificationFragmentBinding((ConstraintLayout) view, commentInputView,
          binding_emptyView, binding_errorView, loadingView, recyclerView, refreshFooterView,
          refreshHeaderView, refreshLayout, toolBar);
    }
    // Only reached by a break. getResourceName turns the numeric ID into its resource name for the
    // exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommentNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters for the root, so
    // those set on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that suit it. Attaching is left
    // to the next step, so it happens only under the caller's flag.
    View root = inflater.inflate(R.layout.comment_notification_fragment, parent, false);
    // If attachToParent is true, the parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
