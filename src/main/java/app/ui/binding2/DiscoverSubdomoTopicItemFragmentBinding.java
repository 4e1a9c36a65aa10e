/*
 * Gives typed access to the six required views of the discover_subdomo_topic_item_fragment layout,
 * whose root is a ConstraintLayout. These are a SmartRefreshLayout, its header and footer view
 * types, a RecyclerView, a loading view and an error container. The inflate overloads build the
 * layout detached, optionally add it to a parent, and pass the root to bind. bind looks each id up
 * in order and either returns the binding or throws, naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.discover.DiscoverSubdomosLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DiscoverSubdomoTopicItemFragmentBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, because bind casts the view it receives. A root of another class
   * throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout errorViewContainerView;

  @NonNull
  public final DiscoverSubdomosLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private DiscoverSubdomoTopicItemFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout errorViewContainerView,
      @NonNull DiscoverSubdomosLoadingView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull RefreshFooterView refreshFooterView, @NonNull RefreshHeaderView refreshHeaderView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverSubdomoTopicItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoTopicItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only supplies layout params for the root here. Attaching is done by
    // addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.discover_subdomo_topic_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSubdomoTopicItemFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // The lookups run in field order and store each id first, so a break leaves id holding the
    // missing view's id. If recycler_view and refresh_layout are both absent, the third lookup
    // breaks and recycler_view is named.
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

      id = R.id.refresh_footer_view;
      RefreshFooterView refreshFooterView = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooterView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      RefreshHeaderView refreshHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The lookup casts to SmartRefreshLayout on assignment, so the view with this id must be
      // that class or a subclass of it.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only after all six views are found; the root cast here fails if the layout's root
      // is not a ConstraintLayout.
      return new DiscoverSubdomoTopicItemFragmentBinding((ConstraintLayout) rootView,
          errorViewContainerView, loadingView, recyclerView, refreshFooterView, refreshHeaderView,
          refreshLayout);
    }
    // Every break lands here, so bind ends either in the return above or in this exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
