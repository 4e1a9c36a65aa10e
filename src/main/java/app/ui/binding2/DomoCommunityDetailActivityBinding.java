/*
 * Binds the domo_community_detail_activity layout as an activity's content and exposes its root
 * FragmentContainerView through both getRoot() and mainContent. bind performs no child lookups, so
 * the only failures it can raise are a null root or a root of another type.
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
 * The activity layout is just a FragmentContainerView, so the root and mainContent are the
 * same object.
 */
public final class DomoCommunityDetailActivityBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainContent;

  private DomoCommunityDetailActivityBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainContent) {
    this.rootView = rootView;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoCommunityDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoCommunityDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as the one-argument inflate passes, the layout is inflated without
    // parent layout params and is never attached.
    View root = inflater.inflate(R.layout.domo_community_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DomoCommunityDetailActivityBinding.bind(root);
  }

  @NonNull
  public static DomoCommunityDetailActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the inflated root is not a FragmentContainerView.
    FragmentContainerView mainContent = (FragmentContainerView) rootView;

    return new DomoCommunityDetailActivityBinding((FragmentContainerView) rootView, mainContent);
  }
}
