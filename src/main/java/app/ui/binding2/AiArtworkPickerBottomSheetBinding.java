/*
 * Gives typed access to the five TextViews of a bottom-sheet picker layout. Both inflate methods
 * end in bind, which callers may also call directly on a view they inflated themselves. bind
 * resolves each child by id in a fixed order and either builds the binding or throws, naming the
 * first id not found; fields are set once and never change.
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

public final class AiArtworkPickerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cameraButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView editorButton;

  @NonNull
  public final TextView photoLibraryButton;

  @NonNull
  public final TextView tipsTextView;

  private AiArtworkPickerBottomSheetBinding(@NonNull LinearLayout root,
      @NonNull TextView cameraButton, @NonNull TextView cancelButton,
      @NonNull TextView editorButton, @NonNull TextView photoLibraryButton,
      @NonNull TextView tipsTextView) {
    this.root = root;
    this.cameraButton = cameraButton;
    this.cancelButton = cancelButton;
    this.editorButton = editorButton;
    this.photoLibraryButton = photoLibraryButton;
    this.tipsTextView = tipsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AiArtworkPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiArtworkPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so it supplies the root's layout params without the
    // root being added to it; the add happens below. With attachToParent true the parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.domo_ai_artwork_picker_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiArtworkPickerBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after any break out of this block, it still
    // holds the id that was not found.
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

      id = R.id.editor_button;
      TextView editorButton = ViewBindings.findChildViewById(rootView, id);
      if (editorButton == null) {
        break missingId;
      }

      id = R.id.photo_library_button;
      TextView photoLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryButton == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast then requires the layout's root to be
      // a LinearLayout.
      return new AiArtworkPickerBottomSheetBinding((LinearLayout) rootView, cameraButton,
          cancelButton, editorButton, photoLibraryButton, tipsTextView);
    }
    // getResourceName turns the int id into its full resource name, so the message says which view
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
