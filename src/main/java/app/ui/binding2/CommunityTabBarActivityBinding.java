/*
 * Builds the tab bar screen from its layout resource and keeps typed references to its page
 * container, its tab bar view and the root layout itself. The inflate overloads create the view
 * tree, optionally attach it to a parent and then hand it to bind. bind finds the two named
 * children and casts the root to RelativeLayout. A missing child raises a NullPointerException
 * naming its resource id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.tabBar.MainTabBarView;

public final class CommunityTabBarActivityBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final FrameLayout pageContainer;

  @androidx.annotation.NonNull
  public final RelativeLayout contentLayout;

  @androidx.annotation.NonNull
  public final MainTabBarView tabBarView;

  private CommunityTabBarActivityBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull FrameLayout pageContainer,
      @androidx.annotation.NonNull RelativeLayout contentLayout,
      @androidx.annotation.NonNull MainTabBarView tabBarView) {
    this.rootView = rootView;
    this.pageContainer = pageContainer;
    this.contentLayout = contentLayout;
    this.tabBarView = tabBarView;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CommunityTabBarActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Produces a detached tree: there is no parent, so there are no layout params from one and
    // nothing to add the view to.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CommunityTabBarActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout params without
    // attaching the view. The addView call below then attaches it only when asked. A null parent
    // combined with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.community_tab_bar_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CommunityTabBarActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.page_container;
      FrameLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it and rootView are the same object. The cast throws
      // ClassCastException if the root is not a RelativeLayout, but only after page_container has
      // been found.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.tab_bar_view;
      MainTabBarView tabBarView = ViewBindings.findChildViewById(rootView, id);
      if (tabBarView == null) {
        break missingId;
      }

      return new CommunityTabBarActivityBinding((RelativeLayout) rootView, pageContainer,
          contentLayout, tabBarView);
    }
    // Reached only through a break, with id naming whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
