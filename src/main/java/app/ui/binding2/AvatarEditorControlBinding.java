/*
 * Holds typed references to the redo and undo image views of a layout that has no root of its own.
 * inflate puts the layout's children straight into the given parent, and bind then looks both
 * views up beneath that parent, so the parent itself becomes the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talribex.community.R;

public final class AvatarEditorControlBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView redoButton;

  @NonNull
  public final ImageView undoButton;

  private AvatarEditorControlBinding(@NonNull View root, @NonNull ImageView redoButton,
      @NonNull ImageView undoButton) {
    this.root = root;
    this.redoButton = redoButton;
    this.undoButton = undoButton;
  }

  @NonNull
  public static AvatarEditorControlBinding bind(@NonNull View view) {
    int id;
    // The labeled block exits early on the first view that cannot be found. Because id is updated
    // before each lookup, the error names the redo view when both views are absent.
    missingId: {
      id = R.id.redo_button;
      ImageView redoButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.undo_button;
      ImageView undoButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (undoButton == null) {
        break missingId;
      }

      return new AvatarEditorControlBinding(view, redoButton, undoButton);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarEditorControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated children are attached directly to it, and it then
    // serves as the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.avatar_editor_control, parent);
    return bind(parent);
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
