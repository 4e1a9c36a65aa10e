/*
 * Wraps a layout whose root is a FragmentContainerView, exposed both as the root and as
 * navHostFragment. The inflate methods create the layout and pass the root to bind. bind does no
 * child lookups and only checks and casts the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class SubdomoTabNavFragmentBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private SubdomoTabNavFragmentBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoTabNavFragmentBinding bind(@NonNull View rootView) {
    // Guards against a null root despite @NonNull, giving a NullPointerException that names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a FragmentContainerView.
    FragmentContainerView navHostFragment = (FragmentContainerView) rootView;
    // rootView and navHostFragment refer to the same object, so changing one changes what both
    // fields see.
    return new SubdomoTabNavFragmentBinding((FragmentContainerView) rootView, navHostFragment);
  }

  @NonNull
  public static SubdomoTabNavFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoTabNavFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.subdomo_tab_nav_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
