/*
 * Binds the avatar color view holder layout, whose ConstraintLayout root holds a LinearLayout
 * container and a plain content view. Both inflate paths end in bind, which finds the two children
 * and fails fast with the ID of whichever one is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AvatarColorViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentContainerView;

  @NonNull
  public final View contentView;

  private AvatarColorViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentContainerView, @NonNull View contentView) {
    this.rootView = rootView;
    this.contentContainerView = contentContainerView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarColorViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarColorViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that suit that
    // parent, such as a RecyclerView. attachToParent then decides whether the root is also added
    // to it.
    View root = inflater.inflate(R.layout.avatar_color_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarColorViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_container_view;
      LinearLayout contentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerView == null) {
        break missingId;
      }

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. Binding any other root type
      // throws ClassCastException here, after both children have already been found.
      return new AvatarColorViewHolderBinding((ConstraintLayout) rootView, contentContainerView,
          contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
