/*
 * Gives typed access to a bottom-sheet image picker with four TextView rows and a separator view,
 * all in a LinearLayout root. Both inflate methods feed bind, which looks up five ids in order and
 * builds the binding only when each is present; otherwise it throws, naming the first missing id.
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

public final class ImagePickerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cameraButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView domoIconMaterialDownloadButton;

  @NonNull
  public final TextView photoLibraryButton;

  /**
   * Typed as plain View, so any kind of view with the matching id passes the lookup and no
   * narrower type is checked.
   */
  @NonNull
  public final View materialDownloadSeparator;

  private ImagePickerBottomSheetBinding(@NonNull LinearLayout root, @NonNull TextView cameraButton,
      @NonNull TextView cancelButton, @NonNull TextView domoIconMaterialDownloadButton,
      @NonNull TextView photoLibraryButton, @NonNull View materialDownloadSeparator) {
    this.root = root;
    this.cameraButton = cameraButton;
    this.cancelButton = cancelButton;
    this.domoIconMaterialDownloadButton = domoIconMaterialDownloadButton;
    this.photoLibraryButton = photoLibraryButton;
    this.materialDownloadSeparator = materialDownloadSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImagePickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the root is left to the check below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.subdomo_image_picker_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePickerBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the exception below can report the exact id that
    // returned null.
    missingId: {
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

      // The field domoIconMaterialDownloadButton reads from this differently named id.
      id = R.id.domo_icon_material_download_button;
      TextView domoIconMaterialDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (domoIconMaterialDownloadButton == null) {
        break missingId;
      }

      id = R.id.photo_library_button;
      TextView photoLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryButton == null) {
        break missingId;
      }

      // materialDownloadSeparator is bound from separation_view_0, not from separator_view as in other
      // layouts.
      id = R.id.separation_view_0;
      View materialDownloadSeparator = ViewBindings.findChildViewById(rootView, id);
      if (materialDownloadSeparator == null) {
        break missingId;
      }

      // Runs only after all five lookups passed; rootView must then be a LinearLayout for the
      // cast.
      return new ImagePickerBottomSheetBinding((LinearLayout) rootView, cameraButton, cancelButton,
          domoIconMaterialDownloadButton, photoLibraryButton, materialDownloadSeparator);
    }
    // Example: if cancel_button exists but domo_icon_material_download_button does not, the block
    // breaks with id set to the latter, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
