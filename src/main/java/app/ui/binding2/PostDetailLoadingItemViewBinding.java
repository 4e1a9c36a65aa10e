/*
 * Wraps the post_detail_loading_item_view layout, a FrameLayout with no child views bound by id,
 * so the binding holds only its root. inflate creates the layout, attaches it to a parent on
 * request, and then binds it by casting the root.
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

public final class PostDetailLoadingItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private PostDetailLoadingItemViewBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PostDetailLoadingItemViewBinding bind(@NonNull View rootView) {
    // Without child lookups, this explicit check is the only guard against a null rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A rootView that is not a FrameLayout throws ClassCastException here.
    return new PostDetailLoadingItemViewBinding((FrameLayout) rootView);
  }

  @NonNull
  public static PostDetailLoadingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailLoadingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.post_detail_loading_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
