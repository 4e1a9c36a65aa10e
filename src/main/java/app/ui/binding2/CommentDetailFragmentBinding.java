/*
 * Binds the comment detail fragment layout to thirteen public final fields: a navigation bar,
 * comment input, comment list, two frame containers, loading, detail and empty views, a refresh
 * container with header and footer, and a scroll view. inflate builds the tree from the layout
 * resource and hands it to bind, which must resolve every listed id before the private constructor
 * runs. As a result, an instance exposes only non-null views. Callers either inflate fresh or call
 * bind on a view inflated elsewhere, and getRoot returns the RelativeLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.common.DetailNestedScrollView;
import com.talribex.community.common.DomoNavigationBar;
import com.talribex.community.editor.CommentInputView;
import com.talribex.community.post.detail.CommentEmptyView;
import com.talribex.community.post.detail.PostDetailLoadingListView;
import com.talribex.community.post.detail.PostDetailLoadingView;
import com.talribex.community.post.detail.commentDetail.CommentDetailView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CommentDetailFragmentBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return the concrete root; it is the view passed to
   * bind, not a child found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DomoNavigationBar actionBar;

  @NonNull
  public final CommentInputView commentInputView;

  @NonNull
  public final RecyclerView commentRecyclerView;

  /**
   * contentDeletedContainerView and detailContainerView are both FrameLayouts and are told apart
   * only by their ids.
   */
  @NonNull
  public final FrameLayout contentDeletedContainerView;

  @NonNull
  public final FrameLayout detailContainerView;

  @NonNull
  public final PostDetailLoadingView detailLoadingView;

  @NonNull
  public final CommentDetailView detailView;

  @NonNull
  public final CommentEmptyView emptyView;

  @NonNull
  public final PostDetailLoadingListView listLoadingView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  /**
   * The refresh container and its header and footer views are each looked up independently by id;
   * bind does not check how they nest.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final DetailNestedScrollView rootScrollView;

  /**
   * Stores the views bind resolved. It is private, so an instance exists only once every required
   * view has been found.
   */
  private CommentDetailFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull DomoNavigationBar actionBar, @NonNull CommentInputView commentInputView,
      @NonNull RecyclerView commentRecyclerView,
      @NonNull FrameLayout contentDeletedContainerView,
      @NonNull FrameLayout detailContainerView,
      @NonNull PostDetailLoadingView detailLoadingView, @NonNull CommentDetailView detailView,
      @NonNull CommentEmptyView emptyView, @NonNull PostDetailLoadingListView listLoadingView,
      @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull DetailNestedScrollView rootScrollView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.commentInputView = commentInputView;
    this.commentRecyclerView = commentRecyclerView;
    this.contentDeletedContainerView = contentDeletedContainerView;
    this.detailContainerView = detailContainerView;
    this.detailLoadingView = detailLoadingView;
    this.detailView = detailView;
    this.emptyView = emptyView;
    this.listLoadingView = listLoadingView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.rootScrollView = rootScrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to parent
    // while leaving the root detached. addView then attaches it, so attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.comment_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds the resource to report.
    int id;
    // Thirteen lookups run in field order and the first failure ends the search, so a layout
    // lacking both empty_view and root_scroll_view reports only empty_view.
    missingId: {
      id = R.id.action_bar;
      // The lookup searches beneath rootView, not rootView itself, so an id placed on the root
      // element would not be found.
      DomoNavigationBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.comment_input_view;
      CommentInputView commentInputView = ViewBindings.findChildViewById(rootView, id);
      if (commentInputView == null) {
        break missingId;
      }

      id = R.id.comment_recycler_view;
      RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentRecyclerView == null) {
        break missingId;
      }

      id = R.id.content_deleted_container_view;
      FrameLayout contentDeletedContainerView = ViewBindings.findChildViewById(rootView, id);
      if (contentDeletedContainerView == null) {
        break missingId;
      }

      id = R.id.detail_container_view;
      FrameLayout detailContainerView = ViewBindings.findChildViewById(rootView, id);
      if (detailContainerView == null) {
        break missingId;
      }

      id = R.id.detail_loading_view;
      PostDetailLoadingView detailLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (detailLoadingView == null) {
        break missingId;
      }

      id = R.id.detail_view;
      CommentDetailView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      CommentEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_loading_view;
      PostDetailLoadingListView listLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (listLoadingView == null) {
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

      // This is the last required lookup; reaching the return below means all thirteen views
      // resolved.
      id = R.id.root_scroll_view;
      DetailNestedScrollView rootScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rootScrollView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so a root of another type fails with ClassCastException
      // only after every child id has been found.
      return new CommentDetailFragmentBinding((RelativeLayout) rootView, actionBar, commentInputView,
          commentRecyclerView, contentDeletedContainerView, detailContainerView, detailLoadingView,
          detailView, emptyView, listLoadingView, refreshFooterView, refreshHeaderView,
          refreshLayout, rootScrollView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
