/*
 * Wraps an inflated default_target_cover_layout whose FrameLayout root must contain the
 * seeTargetImageTv text view; inflate builds the tree and defers to bind, which finds that single
 * view or throws.
 */
package app.imageviewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import net.mikaelzero.mojito.R;

/**
 * View binding for the {@code default_target_cover_layout} layout.
 */

public final class DefaultTargetCoverLayoutBinding implements ViewBinding{


  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView seeTargetImageTv;

  private DefaultTargetCoverLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView seeTargetImageTv) {
    this.rootView = rootView;
    this.seeTargetImageTv = seeTargetImageTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching.
   */
  @NonNull
  public static DefaultTargetCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultTargetCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout parameters; addView below attaches it
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.default_target_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultTargetCoverLayoutBinding bind(@NonNull View rootView) {
    // viewId holds the required view that could not be found
    int viewId;
    // The block either returns the binding or breaks when seeTargetImageTv is absent, and the
    // thrown message then carries that resource name.
    missingId: {
      viewId = R.id.seeTargetImageTv;
      // A view with this id that is not a TextView fails the cast with ClassCastException.
      TextView seeTargetImageTv = (TextView) rootView.findViewById(viewId);
      if (seeTargetImageTv == null) {
        break missingId;
      }

      return new DefaultTargetCoverLayoutBinding((FrameLayout) rootView, seeTargetImageTv);
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
