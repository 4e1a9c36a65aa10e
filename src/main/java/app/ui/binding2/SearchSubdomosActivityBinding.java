/*
 * Binds the search subdomos activity layout, exposing its app bar, toolbar, SearchView, cancel
 * text view, result RecyclerView and error container as final fields. Both inflate overloads lead
 * into bind. bind resolves the six children by ID in a fixed order and stops at the first one
 * missing; if all are found, it casts the root to ConstraintLayout.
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
import com.talribex.uikit.SearchView;

public final class SearchSubdomosActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * findChildViewById returns its match through an unchecked generic cast. If cancel_button were
   * some other widget type, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FrameLayout errorContainerView;

  @NonNull
  public final Toolbar navigationBar;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final SearchView searchView;

  private SearchSubdomosActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView cancelButton, @NonNull FrameLayout errorContainerView,
      @NonNull Toolbar navigationBar, @NonNull RecyclerView searchRecyclerView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.errorContainerView = errorContainerView;
    this.navigationBar = navigationBar;
    this.searchRecyclerView = searchRecyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSubdomosActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root carries no layout params; the caller
    // supplies them when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSubdomosActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is domo_search_subdomos_activity, whose name differs from this class.
    // Renaming that layout file means changing this reference.
    View root = inflater.inflate(R.layout.domo_search_subdomos_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSubdomosActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All six lookups share the single id variable. Each assignment must come before its search
      // so that a break leaves id on the view that failed. For example, a missing navigation_bar
      // is reported even though app_bar, cancel_button and error_container_view were found.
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

      id = R.id.navigation_bar;
      Toolbar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new SearchSubdomosActivityBinding((ConstraintLayout) rootView, appBar, cancelButton,
          errorContainerView, navigationBar, searchRecyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
