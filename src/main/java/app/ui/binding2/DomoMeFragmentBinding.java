/*
 * Binds the domo_me_fragment layout, a RelativeLayout holding an action bar background, a
 * navigation bar, a pull-to-refresh layout and its header, a nested scroll view, a user header, a
 * top background image, a tab strip, a ViewPager2 and two buttons. inflate builds the tree and
 * passes its root to bind. bind looks up eleven children by id in a fixed order and reuses the
 * root itself as a twelfth field. It returns the holder only if every lookup succeeds; otherwise
 * it throws, naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;
import com.talribex.community.common.DetailNestedScrollView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.talribex.community.share.OpenInAppButtonView;
import com.talribex.community.userDetail.UserDetailHeaderView;
import com.talribex.uikit.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DomoMeFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a widget of any class with action_bar_background_view satisfies the
   * lookup.
   */
  @NonNull
  public final View actionBarBackgroundView;

  @NonNull
  public final NavigationBar appBar;

  @NonNull
  public final ImageView createPostButton;

  @NonNull
  public final OpenInAppButtonView openInAppButton;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Same object as rootView and getRoot(); it is set from the root, not looked up by id.
   */
  @NonNull
  public final RelativeLayout root;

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

  private DomoMeFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarBackgroundView, @NonNull NavigationBar appBar,
      @NonNull ImageView createPostButton, @NonNull OpenInAppButtonView openInAppButton,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout root, @NonNull DetailNestedScrollView scrollView,
      @NonNull TabLayout tabLayout, @NonNull ImageView topBackgroundImageView,
      @NonNull UserDetailHeaderView userDetailHeaderView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBarBackgroundView = actionBarBackgroundView;
    this.appBar = appBar;
    this.createPostButton = createPostButton;
    this.openInAppButton = openInAppButton;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.root = root;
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
  public static DomoMeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoMeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the RelativeLayout root, not the parent; a
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.domo_me_fragment, parent, false);
    // A true value requires a non-null parent; the one-argument overload never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoMeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The labelled block turns each failed lookup into a break to the single throw after it;
    // reaching the return means every required child was found.
    missingId: {
      id = R.id.action_bar_background_view;
      View actionBarBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackgroundView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      NavigationBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.create_post_button;
      ImageView createPostButton = ViewBindings.findChildViewById(rootView, id);
      if (createPostButton == null) {
        break missingId;
      }

      id = R.id.open_in_app_button;
      OpenInAppButtonView openInAppButton = ViewBindings.findChildViewById(rootView, id);
      if (openInAppButton == null) {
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

      // This step does no lookup and leaves id unchanged. The root is reused as is, and this cast
      // throws ClassCastException if the layout root is not a RelativeLayout, before any of the
      // later lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.scroll_view;
      DetailNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_background_image_view;
      ImageView topBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (topBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.user_detail_header_view;
      UserDetailHeaderView userDetailHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (userDetailHeaderView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Example: if user_detail_header_view exists but view_pager does not, ten lookups pass, id
      // ends as R.id.view_pager, and the message names that resource.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through root, as its own field, so the two refer
      // to one RelativeLayout.
      return new DomoMeFragmentBinding((RelativeLayout) rootView, actionBarBackgroundView, appBar,
          createPostButton, openInAppButton, refreshHeaderView, refreshLayout, root, scrollView,
          tabLayout, topBackgroundImageView, userDetailHeaderView, viewPager);
    }
    // Reachable only through a break, with id naming the first child for which findChildViewById
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
