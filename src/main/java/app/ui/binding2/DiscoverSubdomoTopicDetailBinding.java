/*
 * Binds the topic detail screen: a toolbar, a pull-to-refresh layout with its header and footer
 * views, a list, a loading view and a container for an error view. bind resolves all seven
 * children by ID in a fixed order and builds the binding only when every one is found. Otherwise
 * it throws, naming the first absent ID. The inflate overloads inflate the layout, attach it to a
 * parent only on request, and delegate to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.discover.DiscoverSubdomosLoadingView;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DiscoverSubdomoTopicDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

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

  @NonNull
  public final Toolbar toolBar;

  private DiscoverSubdomoTopicDetailBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout errorViewContainerView, @NonNull DiscoverSubdomosLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull Toolbar toolBar) {
    this.root = root;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoverSubdomoTopicDetailBinding bind(@NonNull android.view.View view) {
    int id;
    // Seven nested checks share one exit: any null drops through to the break with id holding the
    // failed lookup's ID. For example, if refresh_header_view is missing, four lookups succeed and
    // the fifth returns null. The message then ends with id/refresh_header_view, and tool_bar is
    // never tried.
    missingId: {
      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(view, id);
      if (errorViewContainerView != null) {
        id = R.id.loading_view;
        DiscoverSubdomosLoadingView loadingView = ViewBindings.findChildViewById(view, id);
        if (loadingView != null) {
          id = R.id.recycler_view;
          RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
          if (recyclerView != null) {
            // The header and footer are searched for from the root, not from refreshLayout, so
            // they are found wherever they sit below the root.
            id = R.id.refresh_footer_view;
            RefreshFooterView refreshFooterView = ViewBindings.findChildViewById(view, id);
            if (refreshFooterView != null) {
              id = R.id.refresh_header_view;
              RefreshHeaderView refreshHeaderView = ViewBindings.findChildViewById(view, id);
              if (refreshHeaderView != null) {
                id = R.id.refresh_layout;
                SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                if (refreshLayout != null) {
                  id = R.id.tool_bar;
                  Toolbar toolBar = ViewBindings.findChildViewById(view, id);
                  if (toolBar != null) {
                    // The root is cast here, so a root that is not a ConstraintLayout throws
                    // ClassCastException even after every child was found.
                    return new DiscoverSubdomoTopicDetailBinding((ConstraintLayout) view, errorViewContainerView, loadingView, recyclerView, refreshFooterView, refreshHeaderView, refreshLayout, toolBar);
                  }
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // getResourceName turns the numeric ID back into its package:type/entry name so the message is
    // readable. It throws NotFoundException if the ID has no resource entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DiscoverSubdomoTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. The root is added to parent only when
    // attachToParent is true, and true with a null parent throws at addView.
    android.view.View root = inflater.inflate(R.layout.discover_subdomo_topic_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
