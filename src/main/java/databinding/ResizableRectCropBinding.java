/*
 * Binds resizable_rect_crop: a FrameLayout root holding a center frame, a CropImageView, two
 * ImageViews and three TextViews. inflate creates the tree and hands its root to bind. bind looks
 * up the seven child views in a fixed order and either returns a binding holding all of them or
 * throws naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.camera.R;
import com.theartofdev.edmodo.domo_cropper.CropImageView;

public final class ResizableRectCropBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout centerFrameLayout;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView rotationButton;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView recaptureButton;

  @NonNull
  public final TextView confirmButton;

  private ResizableRectCropBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout centerFrameLayout, @NonNull CropImageView cropImageView, @NonNull ImageView closeButton, @NonNull ImageView rotationButton, @NonNull TextView resetButton, @NonNull TextView recaptureButton, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.centerFrameLayout = centerFrameLayout;
    this.cropImageView = cropImageView;
    this.closeButton = closeButton;
    this.rotationButton = rotationButton;
    this.resetButton = resetButton;
    this.recaptureButton = recaptureButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResizableRectCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResizableRectCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is created with the parent's layout parameters but not attached. addView attaches
    // it afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.resizable_rect_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResizableRectCropBinding bind(@NonNull View rootView) {
    // Each step stores the ID before its lookup, so when a lookup returns null the break leaves id
    // pointing at that view. With everything up to rotation_button present but reset_button
    // absent, the message names reset_button and the four views already found are discarded.
    int id;
    missingId: {
      id = R.id.center_frame_layout;
      // findChildViewById searches the children of rootView and below, not rootView itself, so an
      // ID set on the root would never match.
      FrameLayout centerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerFrameLayout == null) {
        break missingId;
      }

      id = R.id.crop_image_view;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rotation_button;
      ImageView rotationButton = ViewBindings.findChildViewById(rootView, id);
      if (rotationButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.recapture_button;
      TextView recaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (recaptureButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast happens only after every child is found. A root that is not a FrameLayout
      // therefore throws ClassCastException rather than the missing-view error.
      return new ResizableRectCropBinding((FrameLayout) rootView, centerFrameLayout, cropImageView, closeButton, rotationButton, resetButton, recaptureButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
