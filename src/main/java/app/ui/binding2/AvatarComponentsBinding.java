/*
 * Wraps an avatar components layout whose root view is itself an AvatarComponentsView, so there
 * are no child lookups. Callers either inflate the layout, which then goes through bind, or pass
 * an existing view straight to bind.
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

public final class AvatarComponentsBinding implements ViewBinding {
  @NonNull
  private final AvatarComponentsView root;

  @NonNull
  public final AvatarComponentsView avatarComponents;

  private AvatarComponentsBinding(@NonNull AvatarComponentsView root,
      @NonNull AvatarComponentsView avatarComponents) {
    this.root = root;
    this.avatarComponents = avatarComponents;
  }

  @Override
  @NonNull
  public AvatarComponentsView getRoot() {
    return root;
  }

  @NonNull
  public static AvatarComponentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the AvatarComponentsView itself rather than
    // parent. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.avatar_components_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarComponentsBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null rootView is rejected here by
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A rootView of any other type fails here with ClassCastException.
    AvatarComponentsView avatarComponents = (AvatarComponentsView) rootView;

    return new AvatarComponentsBinding((AvatarComponentsView) rootView, avatarComponents);
  }
}
