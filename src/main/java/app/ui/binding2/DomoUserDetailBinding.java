/*
 * Binds the user detail layout, whose only exposed view is its FragmentContainerView root. bind
 * performs no child search: after a null check it casts the root and stores that reference in both
 * fields. The inflate overloads inflate the layout, attach it on request, and call bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

/**
 * The layout's root is a FragmentContainerView, so root and mainContent are the same
 * object.
 */
public final class DomoUserDetailBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView root;

  @NonNull
  public final FragmentContainerView mainContent;

  private DomoUserDetailBinding(@NonNull FragmentContainerView root,
      @NonNull FragmentContainerView mainContent) {
    this.root = root;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return root;
  }

  @NonNull
  public static DomoUserDetailBinding bind(@NonNull android.view.View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView castRootView = (FragmentContainerView)rootView;
    // mainContent is taken from the root instead of being looked up, since a child search does not
    // match the root view itself.
    FragmentContainerView mainContent = castRootView;

    return new DomoUserDetailBinding(castRootView, mainContent);
  }

  @NonNull
  public static DomoUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(R.layout.domo_user_detail_activity, parent, false);
    // Passing true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
