/*
 * Binds the reference image picker bottom sheet: four text buttons (camera, cancel, paint board,
 * photo library) and two separator views under a LinearLayout root. A caller creates the binding
 * through inflate or bind and then reaches each child through its public final field. bind checks
 * all six IDs in field order and creates an instance only when every one resolves. Otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding implements ViewBinding {
  /**
   * The root stays private and is exposed only through getRoot, which returns the LinearLayout
   * type so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView paintBoardButton;

  @NonNull
  public final TextView photoLibraryButton;

  /**
   * Both separators are bound as plain View, so only View members are reachable on them without a
   * cast.
   */
  @NonNull
  public final View separationView0;

  @NonNull
  public final View separationView1;

  private DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding(
      @NonNull LinearLayout rootView, @NonNull TextView cameraButton,
      @NonNull TextView cancelButton, @NonNull TextView paintBoardButton,
      @NonNull TextView photoLibraryButton, @NonNull View separationView0,
      @NonNull View separationView1) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.cancelButton = cancelButton;
    this.paintBoardButton = paintBoardButton;
    this.photoLibraryButton = photoLibraryButton;
    this.separationView0 = separationView0;
    this.separationView1 = separationView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so attaching depends only on attachToParent below.
    // parent still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.domo_ai_artwork_reference_image_picker_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the ID in id before searching, so after a break id holds exactly the ID
      // that failed. For example, a missing paint board button leaves R.id.paint_board_button
      // there, even though camera and cancel were already found.
      id = R.id.camera_button;
      TextView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.paint_board_button;
      TextView paintBoardButton = ViewBindings.findChildViewById(rootView, id);
      if (paintBoardButton == null) {
        break missingId;
      }

      id = R.id.photo_library_button;
      TextView photoLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryButton == null) {
        break missingId;
      }

      id = R.id.separation_view_0;
      View separationView0 = ViewBindings.findChildViewById(rootView, id);
      if (separationView0 == null) {
        break missingId;
      }

      id = R.id.separation_view_1;
      View separationView1 = ViewBindings.findChildViewById(rootView, id);
      if (separationView1 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding((LinearLayout) rootView,
          cameraButton, cancelButton, paintBoardButton, photoLibraryButton, separationView0,
          separationView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
