/*
 * Binds a loading placeholder that holds two RecyclerViews. inflate adds the layout's content
 * directly into the caller's parent and then binds that parent. As a result, getRoot returns the
 * caller's own ViewGroup rather than a fresh view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class SearchCollectionLoadingBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final RecyclerView subdomoRecyclerView;

  @NonNull
  public final RecyclerView timelineRecyclerView;

  private SearchCollectionLoadingBinding(@NonNull View root,
      @NonNull RecyclerView subdomoRecyclerView, @NonNull RecyclerView timelineRecyclerView) {
    this.root = root;
    this.subdomoRecyclerView = subdomoRecyclerView;
    this.timelineRecyclerView = timelineRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches the new content to parent, and bind then
   * searches parent for the two lists. A null parent throws NullPointerException with the message
   * "parent" before any inflation.
   */
  @NonNull
  public static SearchCollectionLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_collection_loading_view, parent);
    return bind(parent);
  }

  /**
   * Keeps rootView as a plain View with no cast, so only the two lookups can fail. The first id
   * not found is named in the exception.
   */
  @NonNull
  public static SearchCollectionLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subdomo_recycler_view;
      RecyclerView subdomoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoRecyclerView == null) {
        break missingId;
      }

      id = R.id.timeline_recycler_view;
      RecyclerView timelineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timelineRecyclerView == null) {
        break missingId;
      }

      return new SearchCollectionLoadingBinding(rootView, subdomoRecyclerView, timelineRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
