/*
 * Wraps the subdomo loading item layout, whose root is a FrameLayout, with no child views bound.
 * bind only checks for null and casts, so the binding is just a typed handle on the root returned
 * by getRoot.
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

public final class SubdomoItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private SubdomoItemLoadingBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomoItemLoadingBinding bind(@NonNull View rootView) {
    // Throws with the name rootView when null is passed despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout; any other type throws ClassCastException.
    return new SubdomoItemLoadingBinding((FrameLayout) rootView);
  }

  @NonNull
  public static SubdomoItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated FrameLayout is returned; parent only supplies layout params unless attached
    // below.
    View root = inflater.inflate(R.layout.subdomo_item_loading_view, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
