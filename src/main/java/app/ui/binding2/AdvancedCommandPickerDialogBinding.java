/*
 * Binds the advanced_command_picker_dialog layout to typed fields. inflate builds the view tree
 * and hands its root to bind, which resolves the arrow button and the picker list and returns a
 * holder whose fields never change. The root must be a ConstraintLayout and both children must
 * exist, or bind throws before any instance is made.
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
import com.talribex.community.createPost.aiArtwork.AIArtworkResolutionPickerContentView;

public final class AdvancedCommandPickerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final AIArtworkResolutionPickerContentView pickerListView;

  private AdvancedCommandPickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collapsedArrowButton,
      @NonNull AIArtworkResolutionPickerContentView pickerListView) {
    this.rootView = rootView;
    this.collapsedArrowButton = collapsedArrowButton;
    this.pickerListView = pickerListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedCommandPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedCommandPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root rather than the
    // parent, while a non-null parent still supplies layout params; attaching is done by hand
    // afterwards, so bind always receives the root.
    View root = inflater.inflate(R.layout.advanced_command_picker_dialog, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument inflate passes null and
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedCommandPickerDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.picker_list_view;
      AIArtworkResolutionPickerContentView pickerListView = ViewBindings.findChildViewById(rootView, id);
      if (pickerListView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, even when both
      // children were found.
      return new AdvancedCommandPickerDialogBinding((ConstraintLayout) rootView, collapsedArrowButton,
          pickerListView);
    }
    // This line is reached only through a break, so id still holds the id of the missing child:
    // R.id.picker_list_view when the arrow button was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
