/*
 * Wraps the avatar_components_lock_state_view layout: two separators, an empty-state container, a
 * next button and a RecyclerView, all reachable as final fields. inflate builds the view tree and
 * hands its root to bind. bind resolves every child by id and either returns a complete binding or
 * throws an exception that names the first id it could not find. No field is ever null on a
 * returned instance.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AvatarComponentsLockStateViewBinding implements ViewBinding {
  /**
   * Kept private behind getRoot, whose covariant ConstraintLayout return type spares callers a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View bottomSeparatorView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topSeparatorView;

  private AvatarComponentsLockStateViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View bottomSeparatorView, @NonNull LinearLayoutCompat emptyView,
      @NonNull TextView nextButton, @NonNull RecyclerView recyclerView,
      @NonNull View topSeparatorView) {
    this.rootLayout = rootLayout;
    this.bottomSeparatorView = bottomSeparatorView;
    this.emptyView = emptyView;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.topSeparatorView = topSeparatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Equivalent to passing a null parent with attachToParent false, so the returned root is
   * detached and has no parent layout params.
   */
  @NonNull
  public static AvatarComponentsLockStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and then calling addView keeps the inflated root as the view
   * that bind receives and getRoot returns, even when attaching.
   */
  @NonNull
  public static AvatarComponentsLockStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.avatar_components_lock_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarComponentsLockStateViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The order of the five lookups decides which id is reported when several are missing. Adding
    // a view means adding a lookup here and a constructor argument below.
    missingId: {
      id = R.id.bottom_separator_view;
      View bottomSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparatorView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_separator_view;
      View topSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (topSeparatorView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is only reached after every child is found. A root of another
      // type therefore throws ClassCastException rather than the missing-view error.
      return new AvatarComponentsLockStateViewBinding((ConstraintLayout) rootView,
          bottomSeparatorView, emptyView, nextButton, recyclerView, topSeparatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
