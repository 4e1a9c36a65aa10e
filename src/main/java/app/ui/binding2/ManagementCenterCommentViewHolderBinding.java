/*
 * Wraps the root of management_center_comment_view_holder in a binding that exposes only that
 * root, since no child views are looked up; inflate creates the tree and bind does the cast.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class ManagementCenterCommentViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ManagementCenterCommentViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagementCenterCommentViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagementCenterCommentViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so the returned root is always the layout
    // root, never the parent.
    View root = inflater.inflate(R.layout.management_center_comment_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagementCenterCommentViewHolderBinding bind(@NonNull View rootView) {
    // A null view fails here with a named exception before the cast; a root that is not a
    // ConstraintLayout raises ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ManagementCenterCommentViewHolderBinding((ConstraintLayout) rootView);
  }
}
