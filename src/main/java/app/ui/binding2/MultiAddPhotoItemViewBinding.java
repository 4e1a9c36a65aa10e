/*
 * Binds the multi_add_photo_item_view layout, a ConstraintLayout with an add-photo ImageView. bind
 * performs a single child lookup. The container field is the root itself, so container and
 * getRoot() return the same object, and a change made through one shows on the other.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class MultiAddPhotoItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addPhotoButton;

  @NonNull
  public final ConstraintLayout container;

  private MultiAddPhotoItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addPhotoButton, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.addPhotoButton = addPhotoButton;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiAddPhotoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiAddPhotoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.multi_add_photo_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiAddPhotoItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup that can fail, so the exception below can only ever name
      // add_photo_button.
      id = R.id.add_photo_button;
      ImageView addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      // The root view itself doubles as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // ViewBindings.findChildViewById searches only below the root, never the root itself, so the
      // container could not be found by lookup. Passing the same cast root for both arguments
      // makes rootView and container one object.
      return new MultiAddPhotoItemViewBinding((ConstraintLayout) rootView, addPhotoButton,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
