/*
 * Binds the domo_home_fragment layout, whose root is a RelativeLayout, to eight typed child views:
 * a toolbar, a tab strip and its container, a pager, a search area, two ImageViews and an
 * OpenInAppButtonView. inflate builds the tree and hands it to bind. bind looks up each child in a
 * fixed order and either returns a fully populated instance or throws, so callers never see a
 * partly bound object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;
import com.talribex.community.share.OpenInAppButtonView;

public final class DomoHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final ImageView createPostButton;

  @NonNull
  public final OpenInAppButtonView openInAppButton;

  @NonNull
  public final ImageView scanButton;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tabLayoutContainerView;

  @NonNull
  public final ViewPager2 viewPager;

  private DomoHomeFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull ImageView createPostButton, @NonNull OpenInAppButtonView openInAppButton,
      @NonNull ImageView scanButton, @NonNull LinearLayout searchView,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout tabLayoutContainerView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.createPostButton = createPostButton;
    this.openInAppButton = openInAppButton;
    this.scanButton = scanButton;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.tabLayoutContainerView = tabLayoutContainerView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build LayoutParams from the
    // parent without adding the view. addView below attaches only when asked, and at that point
    // parent must be non-null.
    View root = inflater.inflate(R.layout.domo_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoHomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from action_bar through view_pager. The first null ends the block with id still
    // pointing at that view, so when several views are missing, only the earliest in this order is
    // reported.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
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

      id = R.id.scan_button;
      ImageView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      LinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_container_view;
      FrameLayout tabLayoutContainerView = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainerView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Any other root type fails here with
      // ClassCastException, after all eight lookups have succeeded.
      return new DomoHomeFragmentBinding((RelativeLayout) rootView, actionBar, createPostButton,
          openInAppButton, scanButton, searchView, tabLayout, tabLayoutContainerView, viewPager);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
