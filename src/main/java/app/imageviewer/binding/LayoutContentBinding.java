/*
 * Wraps an inflated layout_content layout whose FrameLayout root holds a background view and a
 * content FrameLayout; inflate creates the tree, and bind finds both children or throws
 * NullPointerException naming the missing id.
 */
package app.imageviewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import net.mikaelzero.mojito.R;

/**
 * View binding for the {@code layout_content} layout.
 */

public final class LayoutContentBinding implements ViewBinding{


  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so any view type with this id is accepted.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final FrameLayout contentLayout;

  private LayoutContentBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the root is added to it by hand when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // If backgroundView is missing, the break leaves id at backgroundView and contentLayout is
    // never looked up.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = (FrameLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a FrameLayout.
      return new LayoutContentBinding((FrameLayout) rootView, backgroundView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
