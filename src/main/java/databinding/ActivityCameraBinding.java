/*
 * Binds the views of the camera screen layout to typed fields. inflate builds the layout and hands
 * its root to bind, which looks up each required child by ID in field order, stops at the first
 * one missing and throws a NullPointerException naming it. When all fifteen are found, the private
 * constructor stores them with the root, and the fields never change afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.camera.CameraTabToolBar;
import com.talribex.camera.PreviewImageView;
import com.talribex.camera.R;
import com.talribex.camera.crop.MultiCropSelectorView;
import io.fotoapparat.view.CameraView;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final PreviewImageView previewImageView;

  @NonNull
  public final MultiCropSelectorView cropView;

  @NonNull
  public final ImageView faceRecognizeImageView;

  @NonNull
  public final RelativeLayout topToolbar;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final TextView undoButton;

  @NonNull
  public final TextView tipsTextView;

  @NonNull
  public final FrameLayout bottomTipsContainerView;

  @NonNull
  public final CameraTabToolBar tabToolbar;

  @NonNull
  public final ImageView albumButton;

  @NonNull
  public final ImageView takePhotoButton;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final TextView recaptureButton;

  /**
   * Private, so bind is the only way to obtain an instance, and every field is non-null.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull CameraView cameraView, @NonNull PreviewImageView previewImageView, @NonNull MultiCropSelectorView cropView, @NonNull ImageView faceRecognizeImageView, @NonNull RelativeLayout topToolbar, @NonNull ImageView closeButton, @NonNull ImageView flashButton, @NonNull TextView undoButton, @NonNull TextView tipsTextView, @NonNull FrameLayout bottomTipsContainerView, @NonNull CameraTabToolBar tabToolbar, @NonNull ImageView albumButton, @NonNull ImageView takePhotoButton, @NonNull ImageView rightButton, @NonNull TextView recaptureButton) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.previewImageView = previewImageView;
    this.cropView = cropView;
    this.faceRecognizeImageView = faceRecognizeImageView;
    this.topToolbar = topToolbar;
    this.closeButton = closeButton;
    this.flashButton = flashButton;
    this.undoButton = undoButton;
    this.tipsTextView = tipsTextView;
    this.bottomTipsContainerView = bottomTipsContainerView;
    this.tabToolbar = tabToolbar;
    this.albumButton = albumButton;
    this.takePhotoButton = takePhotoButton;
    this.rightButton = rightButton;
    this.recaptureButton = recaptureButton;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a layout missing a view throws even after the root was added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error code after it.
    missingId: {
      id = R.id.camera_view;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when no view has the ID.
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.preview_image_view;
      PreviewImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.crop_view;
      MultiCropSelectorView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.face_recognize_image_view;
      ImageView faceRecognizeImageView = ViewBindings.findChildViewById(rootView, id);
      if (faceRecognizeImageView == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      RelativeLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.undo_button;
      TextView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      id = R.id.bottom_tips_container_view;
      FrameLayout bottomTipsContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipsContainerView == null) {
        break missingId;
      }

      id = R.id.tab_toolbar;
      // The generic lookup casts on assignment, so a view of another type under this ID throws
      // ClassCastException rather than breaking out.
      CameraTabToolBar tabToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tabToolbar == null) {
        break missingId;
      }

      id = R.id.album_button;
      ImageView albumButton = ViewBindings.findChildViewById(rootView, id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.recapture_button;
      TextView recaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (recaptureButton == null) {
        break missingId;
      }

      // All fifteen lookups passed; the root cast throws ClassCastException if the layout's root
      // is not a RelativeLayout.
      return new ActivityCameraBinding((RelativeLayout) rootView, cameraView, previewImageView, cropView, faceRecognizeImageView, topToolbar, closeButton, flashButton, undoButton, tipsTextView, bottomTipsContainerView, tabToolbar, albumButton, takePhotoButton, rightButton, recaptureButton);
    }
    // getResourceName gives the package:type/entry form, for example one ending in
    // id/flash_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
