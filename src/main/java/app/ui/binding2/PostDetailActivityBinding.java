/*
 * Wraps the domo_post_detail_activity layout, whose only bound view is its root. bind therefore
 * does no child lookups and no per-id error reporting; it only checks and casts the view it is
 * given. Inflation follows the same steps as the other holders: inflate without attaching, add to
 * the parent when asked, then call bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

/**
 * The layout's root view is itself the FragmentContainerView, so root and mainContent always
 * refer to the same object.
 */
public final class PostDetailActivityBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FragmentContainerView root;

  @androidx.annotation.NonNull
  public final FragmentContainerView mainContent;

  private PostDetailActivityBinding(@androidx.annotation.NonNull FragmentContainerView root,
      @androidx.annotation.NonNull FragmentContainerView mainContent) {
    this.root = root;
    this.mainContent = mainContent;
  }

  @Override
  @androidx.annotation.NonNull
  public FragmentContainerView getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static PostDetailActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PostDetailActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the layout root, not the parent. A true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.domo_post_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PostDetailActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    // With no ids to look up, this null check and the cast below are the only ways bind can reject
    // its input. A null rootView fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout root is any view type other than FragmentContainerView, this cast throws
    // ClassCastException before any holder is built.
    FragmentContainerView mainContent = (FragmentContainerView) rootView;

    return new PostDetailActivityBinding((FragmentContainerView) rootView, mainContent);
  }
}
