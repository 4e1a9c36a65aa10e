/*
 * Wraps a layout whose only bound view is its root, a FragmentContainerView. Both inflate
 * overloads end in bind, which does no child lookup and only casts the root. As a result, getRoot
 * and navHostFragment hold the same object.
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
 * Binds a layout whose root is itself the FragmentContainerView, so getRoot() and
 * navHostFragment return the same object.
 */
public final class DomoNotificationNavFragmentBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView root;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private DomoNotificationNavFragmentBinding(@NonNull FragmentContainerView root,
      @NonNull FragmentContainerView navHostFragment) {
    this.root = root;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return root;
  }

  @NonNull
  public static DomoNotificationNavFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoNotificationNavFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params. Attaching is done by hand below and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.domo_notification_nav_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoNotificationNavFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is any other view type.
    FragmentContainerView navHostFragment = (FragmentContainerView) rootView;

    return new DomoNotificationNavFragmentBinding((FragmentContainerView) rootView, navHostFragment
        );
  }
}
