/*
 * Binds the domo_picker_dialog_content_view layout, whose ConstraintLayout root holds an ImageView
 * and a LinearLayout. inflate builds the tree, optionally adds it to parent, and passes it to
 * bind. bind resolves the two views in declaration order and throws naming the first missing ID,
 * so a holder always has both.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoPickerDialogContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final LinearLayout itemsContainerView;

  private DomoPickerDialogContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collapsedArrowButton, @NonNull LinearLayout itemsContainerView) {
    this.rootView = rootView;
    this.collapsedArrowButton = collapsedArrowButton;
    this.itemsContainerView = itemsContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoPickerDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() into the
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoPickerDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_picker_dialog_content_view, parent, false);
    // Attaching is done here rather than by the inflater, and a null parent with attachToParent
    // true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoPickerDialogContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapsed_arrow_button;
      // If a view with this ID is not an ImageView, the cast throws ClassCastException instead of
      // reaching the missing-ID path.
      ImageView collapsedArrowButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      // The layout ID is items_container_view while the field is itemsContainerView; the layout must
      // keep this exact ID.
      id = R.id.items_container_view;
      LinearLayout itemsContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemsContainerView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout.
      return new DomoPickerDialogContentBinding((ConstraintLayout) rootView, collapsedArrowButton,
          itemsContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
