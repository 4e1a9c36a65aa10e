/*
 * Binds the user search screen layout: an app bar with a navigation bar, a search view and a
 * cancel button, plus a list inside a SmartRefreshLayout and separate loading and error
 * containers. inflate creates the view and passes it to bind. bind finds eight child views by id
 * in alphabetical id order and throws, naming the first one absent. The found views are exposed as
 * final public fields, and getRoot returns the root as a ConstraintLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talribex.community.R;
import com.talribex.community.SubdomosLoadingView;
import com.talribex.uikit.SearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserSearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FrameLayout errorContainerView;

  @NonNull
  public final SubdomosLoadingView loadingView;

  @NonNull
  public final Toolbar navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SearchView searchView;

  /**
   * Private, with the argument order tied to the call in bind; each view is found before
   * construction, so no field starts null.
   */
  private UserSearchFragmentBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull TextView cancelButton, @NonNull FrameLayout errorContainerView,
      @NonNull SubdomosLoadingView loadingView, @NonNull Toolbar navigationBar,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SearchView searchView) {
    this.root = root;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.errorContainerView = errorContainerView;
    this.loadingView = loadingView;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching, so the returned root is the layout itself. When
   * attachToParent is true, parent must be non-null because it then receives the view through
   * addView.
   */
  @NonNull
  public static UserSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_user_search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups search only below rootView. Ids such as loading_view or recycler_view that other
   * layouts also use resolve to this layout's own views.
   */
  @NonNull
  public static UserSearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.error_container_view;
      FrameLayout errorContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorContainerView == null) {
        break missingId;
      }

      // The loading_view id must name a SubdomosLoadingView in this layout. The result is assigned
      // without a cast, so a view of another type there would fail at this assignment.
      id = R.id.loading_view;
      SubdomosLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The navigationBar field is a Toolbar found under the navigation_bar id.
      id = R.id.navigation_bar;
      Toolbar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // rootView is first cast here, after all eight lookups have passed.
      return new UserSearchFragmentBinding((ConstraintLayout) rootView, appBar, cancelButton,
          errorContainerView, loadingView, navigationBar, recyclerView, refreshLayout, searchView);
    }
    // Example: if cancel_button is absent, app_bar is found first and the block then breaks at
    // cancel_button. The message names cancel_button even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
