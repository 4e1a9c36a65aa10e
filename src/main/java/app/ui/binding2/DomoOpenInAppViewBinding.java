/*
 * Binds the domo_open_in_app_view layout, whose root is a LinearLayout, and exposes only that
 * root. No child views are looked up, so the binding serves callers that need only the inflated
 * view itself.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class DomoOpenInAppViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DomoOpenInAppViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoOpenInAppViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoOpenInAppViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so it keeps parent's layout params and is itself returned;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.domo_open_in_app_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DomoOpenInAppViewBinding.bind(root);
  }

  @NonNull
  public static DomoOpenInAppViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id checks are made here; a root that is not a LinearLayout throws ClassCastException.
    return new DomoOpenInAppViewBinding((LinearLayout) rootView);
  }
}
