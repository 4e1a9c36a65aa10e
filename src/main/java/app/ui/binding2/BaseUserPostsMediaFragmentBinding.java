/*
 * Holds typed references to a layout whose root ConstraintLayout contains a RecyclerView, a
 * SmartRefreshLayout with its header and footer views, and a loading view. The inflate methods
 * build the tree and hand it to bind, or callers pass an existing root to bind themselves. bind
 * checks every required view before constructing the instance, and the root is exposed both as
 * getRoot() and as contentLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.talribex.community.timeline.TimelineLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class BaseUserPostsMediaFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object that getRoot() returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TimelineLoadingView timelineLoadingView;

  private BaseUserPostsMediaFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull RefreshFooterView refreshFooterView, @NonNull RefreshHeaderView refreshHeaderView,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TimelineLoadingView timelineLoadingView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.timelineLoadingView = timelineLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to ConstraintLayout before any lookup, so a root of the wrong class throws
   * ClassCastException even when all the ids are present.
   */
  @NonNull
  public static BaseUserPostsMediaFragmentBinding bind(@NonNull View rootView) {
    // The root layout doubles as the content layout.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    // id keeps the last id tried, so the message after the block names the view that was not
    // found.
    int id;
    missingId: {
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
      // The declared SmartRefreshLayout type is cast on assignment, so a different view class
      // under refresh_layout throws ClassCastException rather than being reported as missing.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.timeline_loading_view;
      TimelineLoadingView timelineLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (timelineLoadingView == null) {
        break missingId;
      }

      // contentLayout fills both the root and the contentLayout parameters, which is why the two
      // fields always refer to one view.
      return new BaseUserPostsMediaFragmentBinding(contentLayout, contentLayout, recyclerView,
          refreshFooterView, refreshHeaderView, refreshLayout, timelineLoadingView);
    }
    // The message has the form "package:id/name", for example
    // "com.talribex.community:id/refresh_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in the order recycler view, footer, header, refresh layout, loading view. Only
    // the first absent one is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BaseUserPostsMediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseUserPostsMediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back rather than the parent, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.base_user_posts_media_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a failed lookup leaves the root already added to the parent.
    return bind(root);
  }
}
