/*
 * Wraps the notification sub-page loading item, whose FrameLayout root is the only view exposed.
 * bind does no child lookups; it only checks for null and casts.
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

public final class NotificationSubPageItemLoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NotificationSubPageItemLoadingViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSubPageItemLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSubPageItemLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_sub_page_item_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSubPageItemLoadingViewBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else dereferences rootView before the cast, and casting null
    // succeeds silently. This check keeps a null from being stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NotificationSubPageItemLoadingViewBinding((FrameLayout) rootView);
  }
}
