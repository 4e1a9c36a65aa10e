/*
 * Binds a loading list layout that is merged straight into an existing container rather than
 * creating its own root. inflate adds the layout's views to parent and then binds parent itself,
 * so getRoot returns that container and recyclerView is looked up among its children.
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

public final class LoadingListBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final RecyclerView recyclerView;

  private LoadingListBinding(@NonNull View root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * The single RecyclerView is required; if it is absent, the exception names
   * loading_recycler_view.
   */
  @NonNull
  public static LoadingListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view to report it.
    int id;
    missingId: {
      id = R.id.loading_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so no cast can fail here, unlike the layout-specific
      // root types.
      return new LoadingListBinding(rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoadingListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Gives an explicit exception naming parent when null is passed despite the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views become parent's children.
    inflater.inflate(R.layout.base_list_loading_view, parent);
    // parent is bound, not an inflated root, so getRoot returns the caller's container.
    return bind(parent);
  }
}
