/*
 * Binds the user_detail_fragment layout to typed, final fields held with its RelativeLayout root.
 * inflate builds the view tree and passes its root to bind. bind resolves nine child views by id
 * in field order and creates the binding through the private constructor only when all of them are
 * present, so no field of a returned binding is null. The first id that cannot be found ends the
 * lookups, and bind throws a NullPointerException built from that id's resource name.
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

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;
import com.talribex.community.common.DetailNestedScrollView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.talribex.community.userDetail.UserDetailHeaderView;
import com.talribex.uikit.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserDetailFragmentBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root here is a RelativeLayout, so getRoot returns that type and bind casts rootView to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so bind applies no cast to it and any view class under
   * action_bar_background_view is accepted.
   */
  @NonNull
  public final View actionBarBackgroundView;

  @NonNull
  public final NavigationBar appBar;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final DetailNestedScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView topBackgroundImageView;

  @NonNull
  public final UserDetailHeaderView userDetailHeaderView;

  @NonNull
  public final ViewPager2 viewPager;

  private UserDetailFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarBackgroundView, @NonNull NavigationBar appBar,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull DetailNestedScrollView scrollView, @NonNull TabLayout tabLayout,
      @NonNull ImageView topBackgroundImageView, @NonNull UserDetailHeaderView userDetailHeaderView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBarBackgroundView = actionBarBackgroundView;
    this.appBar = appBar;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.topBackgroundImageView = topBackgroundImageView;
    this.userDetailHeaderView = userDetailHeaderView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root rather than parent, which bind needs; a
    // non-null parent still provides layout params. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.user_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDetailFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view is named in the exception.
    int id;
    // The nine lookups stop at the first miss. For example, with scroll_view and view_pager both
    // absent, the message names scroll_view and the four later ids are never checked.
    missingId: {
      id = R.id.action_bar_background_view;
      // No cast is needed because the field is a plain View, so this step fails only when no view
      // under rootView has this id.
      View actionBarBackgroundView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackgroundView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      NavigationBar appBar = (NavigationBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      RefreshHeaderView refreshHeaderView = (RefreshHeaderView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The view under refresh_layout must be a SmartRefreshLayout or a subclass of it; a view of
      // any other class throws ClassCastException here instead of the missing-view error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      DetailNestedScrollView scrollView = (DetailNestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_background_image_view;
      ImageView topBackgroundImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.user_detail_header_view;
      UserDetailHeaderView userDetailHeaderView = (UserDetailHeaderView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userDetailHeaderView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so a root of another class throws ClassCastException
      // even when all nine children were found.
      return new UserDetailFragmentBinding((RelativeLayout) rootView, actionBarBackgroundView, appBar,
          refreshHeaderView, refreshLayout, scrollView, tabLayout, topBackgroundImageView,
          userDetailHeaderView, viewPager);
    }
    // getResourceName yields the package:type/entry form, for example "Missing required view with
    // ID: <package>:id/tab_layout" when tab_layout is the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
