/*
 * Holds typed references to the image player sheet's three text buttons under a LinearLayout root.
 * Either inflate overload builds the view tree and hands its root to bind, the only place a
 * binding is created. bind finds cancel, save image and save to MP4 in that order and throws when
 * one is missing, so each field of a returned binding refers to a real view.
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

public final class DomoImagePlayerSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView saveImageButton;

  @NonNull
  public final TextView saveToMp4Button;

  private DomoImagePlayerSheetBinding(@NonNull LinearLayout root, @NonNull TextView cancelButton,
      @NonNull TextView saveImageButton, @NonNull TextView saveToMp4Button) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.saveImageButton = saveImageButton;
    this.saveToMp4Button = saveToMp4Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The first absent button stops the search; for instance, a missing save_to_mp4_button leaves id
   * set to that resource, and the exception names it after the two earlier buttons were found.
   */
  @NonNull
  public static DomoImagePlayerSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.save_image_button;
      TextView saveImageButton = ViewBindings.findChildViewById(rootView, id);
      if (saveImageButton == null) {
        break missingId;
      }

      id = R.id.save_to_mp4_button;
      TextView saveToMp4Button = ViewBindings.findChildViewById(rootView, id);
      if (saveToMp4Button == null) {
        break missingId;
      }

      // A non-LinearLayout root fails this cast with ClassCastException.
      return new DomoImagePlayerSheetBinding((LinearLayout) rootView, cancelButton, saveImageButton,
          saveToMp4Button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoImagePlayerSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoImagePlayerSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root; parent still supplies layout
    // params when present.
    View root = inflater.inflate(R.layout.domo_image_player_bottom_sheet_dialog, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
