/*
 * Binds the discover_subdomo_recommend_fragment layout, a ConstraintLayout holding a loading view,
 * a network-error container and a RecyclerView. bind resolves the three children in a fixed order
 * and returns a binding only if all of them exist. Otherwise it throws a NullPointerException
 * naming the first missing id. inflate creates the layout, attaches it to the parent only on
 * request, and then binds the result.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.discover.DiscoverSubdomosLoadingView;

public final class DiscoverSubdomoRecommendFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final DiscoverSubdomosLoadingView loadingView;

  @NonNull
  public final FrameLayout networkErrorContainerView;

  @NonNull
  public final RecyclerView recyclerView;

  private DiscoverSubdomoRecommendFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull DiscoverSubdomosLoadingView loadingView,
      @NonNull FrameLayout networkErrorContainerView, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.loadingView = loadingView;
    this.networkErrorContainerView = networkErrorContainerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoverSubdomoRecommendFragmentBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the exception.
    int id;
    // The block exits early through break on the first null lookup, so later ids are never
    // searched once one is missing.
    missingId: {
      id = R.id.loading_view;
      // findChildViewById casts its result to the declared type, so a view with this id that is
      // not a DiscoverSubdomosLoadingView fails with ClassCastException here rather than returning
      // null.
      DiscoverSubdomosLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.network_error_container_view;
      FrameLayout networkErrorContainerView = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorContainerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found, so a missing
      // child is reported even when the root type is also wrong.
      return new DiscoverSubdomoRecommendFragmentBinding((ConstraintLayout) rootView, loadingView,
          networkErrorContainerView, recyclerView);
    }
    // id holds the last id tried, which is exactly the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DiscoverSubdomoRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. When attachToParent is true it is added afterwards, which
    // needs a non-null parent, since addView on null throws.
    View root = inflater.inflate(R.layout.discover_subdomo_recommend_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
