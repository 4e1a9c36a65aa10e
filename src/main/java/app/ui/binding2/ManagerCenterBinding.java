/*
 * Collects the thirteen child views of a management-center screen whose root is a
 * ConstraintLayout: a Toolbar, title text, cancel, help and search buttons, a menu container, a
 * SmartRefreshLayout with refresh header and footer views, a RecyclerView, and loading, error and
 * bottom-menu views. bind resolves them in alphabetical id order and either returns a fully
 * populated instance or throws naming the first missing id. The inflate overloads only produce a
 * root view and then defer to bind, so both entry points share the same checks.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.managerCenter.ManagerCenterBottomMenu;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.talribex.community.timeline.TimelineLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ManagerCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ManagerCenterBottomMenu bottomMenu;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FrameLayout errorContainerView;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TimelineLoadingView timelineLoadingView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout toolBarMenuContainerView;

  /**
   * Private: instances come only from bind, which has already checked every argument against null.
   */
  private ManagerCenterBinding(@NonNull ConstraintLayout root,
      @NonNull ManagerCenterBottomMenu bottomMenu, @NonNull TextView cancelButton,
      @NonNull FrameLayout errorContainerView, @NonNull ImageView helpButton,
      @NonNull RecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ImageView searchButton, @NonNull TimelineLoadingView timelineLoadingView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolBar,
      @NonNull LinearLayout toolBarMenuContainerView) {
    this.root = root;
    this.bottomMenu = bottomMenu;
    this.cancelButton = cancelButton;
    this.errorContainerView = errorContainerView;
    this.helpButton = helpButton;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.searchButton = searchButton;
    this.timelineLoadingView = timelineLoadingView;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.toolBarMenuContainerView = toolBarMenuContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ManagerCenterBinding bind(@NonNull View view) {
    int id;
    // Each step sets id before the lookup, so a break leaves id pointing at the view that failed.
    // For example, if refresh_layout is absent, the seven earlier lookups succeeded, id equals
    // R.id.refresh_layout, and search_button onward are never queried.
    missingId: {
      id = R.id.bottom_menu;
      // findChildViewById searches below the passed view, so each of these ids must belong to a
      // descendant of the root, not the root itself. The generic return type is inferred from the
      // assigned variable, so a view of another class under this id throws ClassCastException.
      ManagerCenterBottomMenu bottomMenu = ViewBindings.findChildViewById(view, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(view, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.error_container_view;
      FrameLayout errorContainerView = ViewBindings.findChildViewById(view, id);
      if (errorContainerView == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageView helpButton = ViewBindings.findChildViewById(view, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_footer_view;
      RefreshFooterView refreshFooterView = ViewBindings.findChildViewById(view, id);
      if (refreshFooterView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      RefreshHeaderView refreshHeaderView = ViewBindings.findChildViewById(view, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(view, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.timeline_loading_view;
      TimelineLoadingView timelineLoadingView = ViewBindings.findChildViewById(view, id);
      if (timelineLoadingView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(view, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(view, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_menu_container_view;
      LinearLayout toolBarMenuContainerView = ViewBindings.findChildViewById(view, id);
      if (toolBarMenuContainerView == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded. The root is cast to ConstraintLayout, so
      // a layout with another root type fails with ClassCastException.
      return new ManagerCenterBinding((ConstraintLayout) view, bottomMenu, cancelButton,
          errorContainerView, helpButton, recyclerView, refreshFooterView, refreshHeaderView,
          refreshLayout, searchButton, timelineLoadingView, titleTextView, toolBar,
          toolBarMenuContainerView);
    }
    // Turns the numeric id into its resource name so the exception reports which view is missing
    // rather than a raw integer.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ManagerCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout read here is domo_management_center_fragment, whose name differs from the class
    // name. parent only shapes the root's layout params, since attachment is handled manually
    // below.
    View root = inflater.inflate(R.layout.domo_management_center_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
