/*
 * Binds a layout whose root is itself the pager item view and which exposes no children. inflate
 * creates the tree, and bind only null-checks and casts the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarComponentViewPagerItemView;

public final class AvatarPagerItemBinding implements ViewBinding {
  @NonNull
  private final AvatarComponentViewPagerItemView rootView;

  private AvatarPagerItemBinding(@NonNull AvatarComponentViewPagerItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AvatarComponentViewPagerItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.avatar_component_view_pager_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarPagerItemBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, and casting null succeeds, so without this check
    // a binding could hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new AvatarPagerItemBinding((AvatarComponentViewPagerItemView) rootView);
  }
}
