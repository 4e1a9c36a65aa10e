/*
 * Binds the search collection fragment layout under a ConstraintLayout root. Its children are an
 * AppBarLayout, a toolbar, a search view, a cancel text, a results RecyclerView, a
 * SmartRefreshLayout, a loading view and an error container frame. inflate creates the tree and
 * calls bind. bind looks up all eight children by ID in field order and passes them to the private
 * constructor, so every public field is non-null once an instance exists. The first absent child
 * stops the lookup, and no binding is returned.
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
import com.talribex.community.search.DomoSearchCollectionLoadingView;
import com.talribex.uikit.SearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DomoSearchCollectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView cancelButton;

  /**
   * errorContainerView is typed as FrameLayout, so the view carrying R.id.error_container_view
   * must be a FrameLayout or a subclass, or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final FrameLayout errorContainerView;

  @NonNull
  public final DomoSearchCollectionLoadingView loadingView;

  @NonNull
  public final Toolbar navigationBar;

  @NonNull
  public final RecyclerView postSearchRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * This is the SearchView class imported from the app's uikit package, not
   * android.widget.SearchView; code that casts or passes this field must use that imported type.
   */
  @NonNull
  public final SearchView searchView;

  private DomoSearchCollectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView cancelButton,
      @NonNull FrameLayout errorContainerView,
      @NonNull DomoSearchCollectionLoadingView loadingView, @NonNull Toolbar navigationBar,
      @NonNull RecyclerView postSearchRecyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.errorContainerView = errorContainerView;
    this.loadingView = loadingView;
    this.navigationBar = navigationBar;
    this.postSearchRecyclerView = postSearchRecyclerView;
    this.refreshLayout = refreshLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoSearchCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoSearchCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. attachToParent alone decides
    // whether addView runs, and it needs a non-null parent when true.
    View root = inflater.inflate(R.layout.domo_search_collection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoSearchCollectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order: app bar, cancel button, error container, loading view, navigation bar, list,
      // refresh layout, search view. A layout lacking only the search view passes seven checks,
      // then breaks with id set to R.id.search_view.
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

      id = R.id.loading_view;
      DomoSearchCollectionLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      Toolbar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.post_search_recycler_view;
      RecyclerView postSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (postSearchRecyclerView == null) {
        break missingId;
      }

      // R.id.refresh_layout is the same ID constant BaseTimelineFragmentBinding looks up. Each
      // search is limited to the views below its own root, so the two layouts do not interfere.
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

      // The cast assumes a ConstraintLayout root; a different root type throws ClassCastException
      // after all eight children were found.
      return new DomoSearchCollectionFragmentBinding((ConstraintLayout) rootView, appBar,
          cancelButton, errorContainerView, loadingView, navigationBar, postSearchRecyclerView,
          refreshLayout, searchView);
    }
    // The exception message carries the readable resource name of whichever ID was last stored in
    // id, the first one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
