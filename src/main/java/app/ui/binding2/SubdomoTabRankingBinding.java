/*
 * Binds the subdomo_tab_ranking_fragment layout: a ConstraintLayout root with three required
 * children, a FrameLayout, a DiscoverSubdomosLoadingView and a RecyclerView. The inflate overloads
 * build the tree and pass its root to bind. bind looks the children up in id-name order and throws
 * at the first one missing. The private constructor is reached only after all three lookups
 * succeed, so every field of a holder is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.discover.DiscoverSubdomosLoadingView;

public final class SubdomoTabRankingBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final FrameLayout errorViewContainerView;

  /**
   * The lookup result is cast to this custom view type on assignment in bind. A view with this id
   * of another class therefore throws ClassCastException there instead of the missing-view
   * exception.
   */
  @androidx.annotation.NonNull
  public final DiscoverSubdomosLoadingView loadingView;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  /**
   * The three parameters have different types, so passing them out of order would not compile.
   * Only bind calls this, after every lookup has returned non-null.
   */
  private SubdomoTabRankingBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull FrameLayout errorViewContainerView,
      @androidx.annotation.NonNull DiscoverSubdomosLoadingView loadingView,
      @androidx.annotation.NonNull RecyclerView recyclerView) {
    this.root = root;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static SubdomoTabRankingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SubdomoTabRankingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the layout root. A non-null parent only
    // supplies layout params, and it is required when attachToParent is true, since addView below
    // is called on it.
    View root = inflater.inflate(R.layout.subdomo_tab_ranking_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SubdomoTabRankingBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    // error_view_container_view is checked first. If it is missing, neither loading_view nor
    // recycler_view is looked up, and the message names the container's id. If only recycler_view
    // is missing, the two earlier lookups succeed and id holds R.id.recycler_view when the block
    // is left.
    missingId: {
      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      DiscoverSubdomosLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast rather than looked up, so a layout root of any type other than
      // ConstraintLayout fails here with ClassCastException.
      return new SubdomoTabRankingBinding((ConstraintLayout) rootView, errorViewContainerView,
          loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
