/*
 * Binds the post detail screen's layout, rooted at a ConstraintLayout, to fourteen typed view
 * fields. These cover navigation, comment input and listing, loading, empty and deleted-content
 * states, a compose header, and pull-to-refresh. inflate creates the tree from
 * post_detail_fragment and passes it to bind, which looks up all fourteen IDs in order and creates
 * the instance only when each is found. Otherwise bind throws with the first missing ID, so a
 * layout change that drops or renames one of these views fails at bind time rather than at first
 * use.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.community.R;
import com.talribex.community.common.DetailNestedScrollView;
import com.talribex.community.common.DomoNavigationBar;
import com.talribex.community.editor.CommentInputView;
import com.talribex.community.post.detail.CommentEmptyView;
import com.talribex.community.post.detail.PostDetailLoadingListView;
import com.talribex.community.post.detail.PostDetailLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PostDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DomoNavigationBar actionBar;

  @NonNull
  public final CommentInputView commentInputView;

  /**
   * Filled from comment_recycler_view, and contentDeletedContainer from
   * content_deleted_container_view. Search the layout by these IDs, not by the field names.
   */
  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final FrameLayout contentDeletedContainer;

  @NonNull
  public final FrameLayout detailContainerView;

  /**
   * Filled from detail_loading_view, not from an ID matching the field name. The same holds for
   * headerComposeView (detail_view), commentsLoadingView (list_loading_view) and scrollView
   * (root_scroll_view).
   */
  @NonNull
  public final PostDetailLoadingView postLoadingView;

  /**
   * Declared as ComposeView, so the detail_view entry in the layout must be that class for the
   * cast in bind to succeed.
   */
  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final CommentEmptyView emptyView;

  @NonNull
  public final ImageView jumpToCommentsSectionButton;

  @NonNull
  public final PostDetailLoadingListView commentsLoadingView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final DetailNestedScrollView scrollView;

  private PostDetailBinding(@NonNull ConstraintLayout rootView, @NonNull DomoNavigationBar actionBar,
      @NonNull CommentInputView commentInputView, @NonNull RecyclerView commentsRecyclerView,
      @NonNull FrameLayout contentDeletedContainer, @NonNull FrameLayout detailContainerView,
      @NonNull PostDetailLoadingView postLoadingView, @NonNull ComposeView headerComposeView,
      @NonNull CommentEmptyView emptyView, @NonNull ImageView jumpToCommentsSectionButton,
      @NonNull PostDetailLoadingListView commentsLoadingView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull DetailNestedScrollView scrollView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.commentInputView = commentInputView;
    this.commentsRecyclerView = commentsRecyclerView;
    this.contentDeletedContainer = contentDeletedContainer;
    this.detailContainerView = detailContainerView;
    this.postLoadingView = postLoadingView;
    this.headerComposeView = headerComposeView;
    this.emptyView = emptyView;
    this.jumpToCommentsSectionButton = jumpToCommentsSectionButton;
    this.commentsLoadingView = commentsLoadingView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true; the view is added with addView
    // afterwards. That step needs parent to be non-null in that case, while the parent passed here
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.post_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailBinding bind(@NonNull View rootView) {
    // Field names do not always match IDs: actionBar comes from action_bar and jumpToCommentsSectionButton
    // from jump_to_comments_section_button. An error message gives the ID name, not the field
    // name.
    int viewId = R.id.action_bar;
    // Each step records its ID in viewId before the lookup, so the throw below can name the first
    // absent view. With refresh_header_view missing, for instance, the chain stops there, and
    // refresh_layout and root_scroll_view are never looked up.
    DomoNavigationBar actionBar = (DomoNavigationBar) ViewBindings.findChildViewById(rootView, viewId);
    if (actionBar != null) {
      viewId = R.id.comment_input_view;
      CommentInputView commentInputView = (CommentInputView) ViewBindings.findChildViewById(rootView, viewId);
      if (commentInputView != null) {
        viewId = R.id.comment_recycler_view;
        RecyclerView commentsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
        if (commentsRecyclerView != null) {
          viewId = R.id.content_deleted_container_view;
          FrameLayout contentDeletedContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
          if (contentDeletedContainer != null) {
            viewId = R.id.detail_container_view;
            FrameLayout detailContainerView = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
            if (detailContainerView != null) {
              viewId = R.id.detail_loading_view;
              PostDetailLoadingView postLoadingView = (PostDetailLoadingView) ViewBindings.findChildViewById(rootView, viewId);
              if (postLoadingView != null) {
                viewId = R.id.detail_view;
                ComposeView headerComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, viewId);
                if (headerComposeView != null) {
                  viewId = R.id.empty_view;
                  CommentEmptyView emptyView = (CommentEmptyView) ViewBindings.findChildViewById(rootView, viewId);
                  if (emptyView != null) {
                    viewId = R.id.jump_to_comments_section_button;
                    ImageView jumpToCommentsSectionButton = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (jumpToCommentsSectionButton != null) {
                      viewId = R.id.list_loading_view;
                      PostDetailLoadingListView commentsLoadingView = (PostDetailLoadingListView) ViewBindings.findChildViewById(rootView, viewId);
                      if (commentsLoadingView != null) {
                        viewId = R.id.refresh_footer_view;
                        RefreshFooterView refreshFooterView = (RefreshFooterView) ViewBindings.findChildViewById(rootView, viewId);
                        if (refreshFooterView != null) {
                          viewId = R.id.refresh_header_view;
                          RefreshHeaderView refreshHeaderView = (RefreshHeaderView) ViewBindings.findChildViewById(rootView, viewId);
                          if (refreshHeaderView != null) {
                            viewId = R.id.refresh_layout;
                            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, viewId);
                            if (refreshLayout != null) {
                              viewId = R.id.root_scroll_view;
                              DetailNestedScrollView scrollView = (DetailNestedScrollView) ViewBindings.findChildViewById(rootView, viewId);
                              if (scrollView != null) {
                                // The root itself must be a ConstraintLayout. A different root
                                // type fails this cast with ClassCastException, not with the
                                // missing-view message.
                                return new PostDetailBinding((ConstraintLayout) rootView, actionBar,
                                    commentInputView, commentsRecyclerView, contentDeletedContainer,
                                    detailContainerView, postLoadingView, headerComposeView, emptyView,
                                    jumpToCommentsSectionButton, commentsLoadingView, refreshFooterView,
                                    refreshHeaderView, refreshLayout, scrollView);
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup. getResourceName turns viewId into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
