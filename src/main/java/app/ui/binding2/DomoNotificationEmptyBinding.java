/*
 * Binds the empty notification layout, which exposes only its FrameLayout root and no children.
 * bind does no lookups; it checks for null and casts. inflate inflates the layout detached, adds
 * it to a parent only on request, and then binds it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class DomoNotificationEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private DomoNotificationEmptyBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoNotificationEmptyBinding bind(@NonNull android.view.View rootView) {
    // With no child lookups there is no resource name to report, so a null root fails with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new DomoNotificationEmptyBinding((FrameLayout) rootView);
  }

  @NonNull
  public static DomoNotificationEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoNotificationEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(R.layout.domo_notification_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
