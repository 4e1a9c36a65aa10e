/*
 * Binds a layout that is only a FragmentContainerView, so bind needs no child lookups and cannot
 * fail over a missing id.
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
 * The layout's root is itself the fragment container, so getRoot and navHostFragment return the
 * same view.
 */
public final class HomeNaviFragmentBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private HomeNaviFragmentBinding(@NonNull FragmentContainerView rootView,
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
  public static HomeNaviFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNaviFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.domo_home_navi_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNaviFragmentBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and give a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts throw ClassCastException when the root is some other view type.
    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;
    return new HomeNaviFragmentBinding((FragmentContainerView) rootView, fragmentContainerView);
  }
}
