/*
 * Binds the artwork reference edit sheet layout, a LinearLayout holding four text buttons, to
 * typed final fields. Both inflate overloads create the view tree and then pass its root to bind.
 * bind either returns a binding with all four buttons present or throws naming the first button it
 * could not find. Callers use getRoot to place the sheet and the public fields to attach click
 * handling.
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

public final class DomoAiArtworkReferenceEditSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView refreshUploadButton;

  private DomoAiArtworkReferenceEditSheetBinding(@NonNull LinearLayout root,
      @NonNull TextView cancelButton, @NonNull TextView deleteButton, @NonNull TextView editButton,
      @NonNull TextView refreshUploadButton) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.refreshUploadButton = refreshUploadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Buttons are searched in the order cancel, delete, edit, refresh upload. If delete_button and
   * edit_button are both absent, only delete_button is reported, because the search stops at the
   * first null and id is not assigned again.
   */
  @NonNull
  public static DomoAiArtworkReferenceEditSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.refresh_upload_button;
      TextView refreshUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshUploadButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is some other type fails here
      // with ClassCastException.
      return new DomoAiArtworkReferenceEditSheetBinding((LinearLayout) rootView, cancelButton,
          deleteButton, editButton, refreshUploadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoAiArtworkReferenceEditSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAiArtworkReferenceEditSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; the manual attach below keeps the returned root as
    // the inflated view, not the container.
    View root = inflater.inflate(R.layout.domo_ai_artwork_reference_image_edit_bottom_sheet_dialog, parent, false);
    // With attachToParent true, parent must be non-null; the no-parent overload always passes
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
