/*
 * Binds a layout that is a single fragment container and exposes it both as the root and as
 * navHostFragment. inflate builds the tree and passes it to bind, which performs no child lookups,
 * so the only failures are a null root or a root of another type.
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

/**
 * The layout is a single FragmentContainerView, so navHostFragment and the root are the same object.
 */
public final class MeNavFragmentBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private MeNavFragmentBinding(@NonNull FragmentContainerView rootView,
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
  public static MeNavFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeNavFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand so the parent supplies layout params;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.domo_me_nav_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeNavFragmentBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check stops a null root from reaching both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // navHostFragment is the root itself, not looked up, so it cannot be missing; another root type
    // throws ClassCastException.
    FragmentContainerView navHostFragment = (FragmentContainerView) rootView;

    return new MeNavFragmentBinding((FragmentContainerView) rootView, navHostFragment);
  }
}
