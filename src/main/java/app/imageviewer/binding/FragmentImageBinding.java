/*
 * Wraps an inflated fragment_image layout. inflate builds the tree and hands it to bind, which
 * finds the cover, loading and MojitoView children by id and keeps them with the root in final
 * fields. An instance exists only after all three lookups succeed.
 */
package app.imageviewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import net.mikaelzero.mojito.MojitoView;
import net.mikaelzero.mojito.R;

/**
 * View binding for the {@code fragment_image} layout.
 */

public final class FragmentImageBinding implements ViewBinding{


  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageCoverLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final MojitoView mojitoView;

  private FragmentImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imageCoverLayout, @NonNull FrameLayout loadingLayout,
      @NonNull MojitoView mojitoView) {
    this.rootView = rootView;
    this.imageCoverLayout = imageCoverLayout;
    this.loadingLayout = loadingLayout;
    this.mojitoView = mojitoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater drops the root's own layout parameters.
   */
  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching is the separate addView step, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Lookups run in field order and the first null breaks out with id set to that view; a missing
    // loadingLayout skips the mojitoView lookup and is what the message names.
    missingId: {
      id = R.id.imageCoverLayout;
      FrameLayout imageCoverLayout = (FrameLayout) rootView.findViewById(id);
      if (imageCoverLayout == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = (FrameLayout) rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.mojitoView;
      // The cast throws ClassCastException if the view with this id is not a MojitoView.
      MojitoView mojitoView = (MojitoView) rootView.findViewById(id);
      if (mojitoView == null) {
        break missingId;
      }

      return new FragmentImageBinding((FrameLayout) rootView, imageCoverLayout, loadingLayout,
          mojitoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
