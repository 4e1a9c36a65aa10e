/*
 * Wraps the subdomos collection search loading item, a layout with a FrameLayout root and no bound
 * children. Both inflate overloads build the view and pass it to bind, which rejects null and
 * casts the root, so getRoot is the binding's only access to the view tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class SubdomosSearchItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private SubdomosSearchItemLoadingBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomosSearchItemLoadingBinding bind(@NonNull View rootView) {
    // Gives an explicit exception naming rootView for a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout fails this cast with ClassCastException.
    return new SubdomosSearchItemLoadingBinding((FrameLayout) rootView);
  }

  @NonNull
  public static SubdomosSearchItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomosSearchItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what gets bound, since attachment happens by hand below.
    View root = inflater.inflate(R.layout.subdomos_collection_search_item_loading_view, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
