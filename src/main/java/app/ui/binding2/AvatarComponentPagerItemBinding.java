/*
 * Wraps the avatar_component_view_pager_item_view layout, whose root is itself the
 * AvatarComponentsView, so no child lookup is needed and getRoot() and componentsView hold the
 * same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarComponentsView;

public final class AvatarComponentPagerItemBinding implements ViewBinding {
  @NonNull
  private final AvatarComponentsView rootView;

  @NonNull
  public final AvatarComponentsView componentsView;

  private AvatarComponentPagerItemBinding(@NonNull AvatarComponentsView rootView,
      @NonNull AvatarComponentsView componentsView) {
    this.rootView = rootView;
    this.componentsView = componentsView;
  }

  @Override
  @NonNull
  public AvatarComponentsView getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarComponentPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarComponentPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not the parent; attaching, if
    // requested, happens right after and needs a non-null parent.
    View root = inflater.inflate(R.layout.avatar_component_view_pager_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarComponentPagerItemBinding bind(@NonNull View rootView) {
    // The parameter is marked @NonNull but is still checked, so a null root fails here with the
    // message rootView instead of later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when rootView is not an AvatarComponentsView.
    AvatarComponentsView componentsView = (AvatarComponentsView) rootView;

    return new AvatarComponentPagerItemBinding((AvatarComponentsView) rootView, componentsView);
  }
}
