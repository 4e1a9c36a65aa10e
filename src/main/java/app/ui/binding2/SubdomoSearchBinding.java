/*
 * Binds the subdomo_search layout: a FrameLayout root holding one required RecyclerView,
 * subdomo_search_recycler_view. inflate hands the inflated root to bind, which either wraps both
 * views or throws naming the absent ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.community.R;

public final class SubdomoSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView subdomoSearchRecyclerView;

  private SubdomoSearchBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView subdomoSearchRecyclerView) {
    this.rootView = rootView;
    this.subdomoSearchRecyclerView = subdomoSearchRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by addView after inflating, so bind gets the layout root; true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.subdomo_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoSearchBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only hold subdomo_search_recycler_view when the exception is
    // thrown.
    int id;
    missingId: {
      id = R.id.subdomo_search_recycler_view;
      RecyclerView subdomoSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoSearchRecyclerView == null) {
        break missingId;
      }

      // A non-FrameLayout root throws ClassCastException here even when the RecyclerView was
      // found.
      return new SubdomoSearchBinding((FrameLayout) rootView, subdomoSearchRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
