/*
 * Wraps a layout whose root is itself a PostToSubdomoGroupView with no bound children, so the
 * binding holds only that root. The inflate methods build the layout and pass the root to bind,
 * which just checks and casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;
import com.talribex.community.createPost.PostToSubdomoGroupView;

public final class PostToSubdomoGroupItemBinding implements ViewBinding {
  @NonNull
  private final PostToSubdomoGroupView rootView;

  private PostToSubdomoGroupItemBinding(@NonNull PostToSubdomoGroupView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PostToSubdomoGroupView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostToSubdomoGroupItemBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, since the annotation does not stop a Java caller from
    // passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a PostToSubdomoGroupView.
    return new PostToSubdomoGroupItemBinding((PostToSubdomoGroupView) rootView);
  }

  @NonNull
  public static PostToSubdomoGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostToSubdomoGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_to_subdomo_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
