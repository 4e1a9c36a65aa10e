/*
 * Wraps the community detail screen layout: a RelativeLayout root holding a navigation bar, a
 * header view, a pull-to-refresh layout with its header, a nested scroll view, a tab layout with a
 * ViewPager2, a create-post button, a background image and two plain views. bind looks up all
 * eleven children and returns a binding only when each one is found. The inflate methods build the
 * tree from the layout and route its root through bind, so every path to a binding runs the same
 * checks.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;
import com.talribex.community.common.DetailNestedScrollView;
import com.talribex.community.communityDetail.CommunityDetailHeaderView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.talribex.uikit.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CommunityDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View actionBarBackgroundView;

  @NonNull
  public final NavigationBar appBar;

  @NonNull
  public final ImageView createPostButton;

  @NonNull
  public final CommunityDetailHeaderView headerView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final DetailNestedScrollView scrollView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView topBackgroundImageView;

  @NonNull
  public final ViewPager2 viewPager;

  private CommunityDetailFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarBackgroundView, @NonNull NavigationBar appBar,
      @NonNull ImageView createPostButton, @NonNull CommunityDetailHeaderView headerView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull DetailNestedScrollView scrollView, @NonNull View separatorView,
      @NonNull TabLayout tabLayout, @NonNull ImageView topBackgroundImageView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBarBackgroundView = actionBarBackgroundView;
    this.appBar = appBar;
    this.createPostButton = createPostButton;
    this.headerView = headerView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.separatorView = separatorView;
    this.tabLayout = tabLayout;
    this.topBackgroundImageView = topBackgroundImageView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical field order. If two views are missing, only the first in that
    // order is named, since id is overwritten before each lookup and left at the failing one.
    missingId: {
      // The id is action_bar_background_view, while the field is actionBarBackgroundView. It is kept
      // as a plain View with no cast, so any view type passes.
      id = R.id.action_bar_background_view;
      View actionBarBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackgroundView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      // Each typed cast throws ClassCastException if the view found under that id is of another
      // class, rather than taking the null path.
      NavigationBar appBar = (NavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.create_post_button;
      ImageView createPostButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (createPostButton == null) {
        break missingId;
      }

      id = R.id.header_view;
      CommunityDetailHeaderView headerView = (CommunityDetailHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      RefreshHeaderView refreshHeaderView = (RefreshHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      DetailNestedScrollView scrollView = (DetailNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // Like the action bar background, the separator is stored as a plain View, so its type in
      // the layout is not checked.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_background_image_view;
      ImageView topBackgroundImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all children are found. A root that is a
      // ViewGroup of another class therefore surfaces as ClassCastException, not as a missing-id
      // error.
      return new CommunityDetailFragmentBinding((RelativeLayout) rootView, actionBarBackgroundView,
          appBar, createPostButton, headerView, refreshHeaderView, refreshLayout, scrollView,
          separatorView, tabLayout, topBackgroundImageView, viewPager);
    }
    // Resolves the failing id to its resource name so the exception tells which child the inflated
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommunityDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container: no parent layout params are applied and the root
    // is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching separately keeps bind working on the layout's
    // own root, since attaching through inflate would return the parent instead.
    View root = inflater.inflate(R.layout.community_detail_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }
}
