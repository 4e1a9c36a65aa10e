/*
 * Wraps the domo_ai_home_navi_fragment layout for typed access. inflate creates the view, and bind
 * checks and casts it, then stores it in both fields of a holder whose fields are set once.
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
 * The layout root is the FragmentContainerView itself. getRoot() and navHostFragment are the
 * same object, and nothing is looked up by id.
 */
public final class DomoAiHomeNaviFragmentBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private DomoAiHomeNaviFragmentBinding(@NonNull FragmentContainerView rootView,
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
  public static DomoAiHomeNaviFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAiHomeNaviFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the FragmentContainerView itself rather than the parent; a
    // given parent supplies only layout params until the addView below.
    View root = inflater.inflate(R.layout.domo_ai_home_navi_fragment, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoAiHomeNaviFragmentBinding bind(@NonNull View rootView) {
    // The explicit null check makes the failure name rootView instead of surfacing later in the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type throws ClassCastException here.
    FragmentContainerView navHostFragment = (FragmentContainerView) rootView;

    return new DomoAiHomeNaviFragmentBinding((FragmentContainerView) rootView, navHostFragment);
  }
}
