/*
 * Binds the views of a layout with a toolbar, a tab strip inside a container, a separator line and
 * a ViewPager2 pager. bind collects the five child views under the given root and returns a
 * binding only when all five exist. inflate creates the layout and delegates to bind. The tab
 * layout and the pager are only exposed side by side here; any link between them is made by the
 * caller.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;

public final class DomoCoinPurchaseOrderActivityBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Kept as a plain View, so its lookup below needs no cast.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tabLayoutContainerView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ViewPager2 viewPager;

  private DomoCoinPurchaseOrderActivityBinding(@NonNull ConstraintLayout root,
      @NonNull View separatorView, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout tabLayoutContainerView, @NonNull Toolbar toolBar,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.separatorView = separatorView;
    this.tabLayout = tabLayout;
    this.tabLayoutContainerView = tabLayoutContainerView;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DomoCoinPurchaseOrderActivityBinding bind(@NonNull View view) {
    int id;
    // Each lookup sets id first, so the exception after the block reports the first of the five
    // views, in field order, that could not be found.
    missingId: {
      id = R.id.separator_view;
      View separatorView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_container_view;
      FrameLayout tabLayoutContainerView = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (tabLayoutContainerView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, once every child has been found.
      return new DomoCoinPurchaseOrderActivityBinding((ConstraintLayout) view, separatorView,
          tabLayout, tabLayoutContainerView, toolBar, viewPager);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoCoinPurchaseOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoCoinPurchaseOrderActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout parameters from it,
    // while the choice to attach is left to attachToParent.
    View root = inflater.inflate(R.layout.domo_coin_purchase_order_activity, parent, false);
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
