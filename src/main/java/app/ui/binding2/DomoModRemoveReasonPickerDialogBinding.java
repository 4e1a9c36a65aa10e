/*
 * Gives typed access to the views of the moderator remove-reason picker dialog. These are the
 * title and subtitle area, a collapse arrow, a help button, the reason picker itself, and separate
 * loading and error containers. inflate produces the ConstraintLayout root and passes it to bind,
 * which resolves all eight children by id before constructing the binding. The first id that
 * cannot be found ends the lookup and becomes the exception message.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;
import com.talribex.community.managerCenter.RemoveReasonPickerView;

public final class DomoModRemoveReasonPickerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView collapsedArrowButton;

  /**
   * Bound from error_view_container_view. Once bind succeeds, both this and loadingContainer are
   * non-null, distinct required views.
   */
  @NonNull
  public final FrameLayout errorViewContainer;

  @NonNull
  public final ConstraintLayout loadingContainer;

  /**
   * Resolved under its own id loading_view, separately from loadingContainer. The DomoLoadingView
   * type comes from this layout, even though another layout here uses loading_view for a
   * ProgressBar.
   */
  @NonNull
  public final DomoLoadingView loadingView;

  @NonNull
  public final ImageView removeReasonHelpButton;

  /**
   * Bound from remove_reason_picker_view.
   */
  @NonNull
  public final RemoveReasonPickerView removeReasonPicker;

  @NonNull
  public final LinearLayout subtitleTextContainer;

  @NonNull
  public final TextView titleText;

  private DomoModRemoveReasonPickerDialogBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView collapsedArrowButton, @NonNull FrameLayout errorViewContainer,
      @NonNull ConstraintLayout loadingContainer, @NonNull DomoLoadingView loadingView,
      @NonNull ImageView removeReasonHelpButton, @NonNull RemoveReasonPickerView removeReasonPicker,
      @NonNull LinearLayout subtitleTextContainer, @NonNull TextView titleText) {
    this.root = root;
    this.collapsedArrowButton = collapsedArrowButton;
    this.errorViewContainer = errorViewContainer;
    this.loadingContainer = loadingContainer;
    this.loadingView = loadingView;
    this.removeReasonHelpButton = removeReasonHelpButton;
    this.removeReasonPicker = removeReasonPicker;
    this.subtitleTextContainer = subtitleTextContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoModRemoveReasonPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoModRemoveReasonPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the dialog's own root as the returned view for bind, while parent, if
    // any, lends only layout parameters.
    View root = inflater.inflate(R.layout.domo_mod_remove_reason_picker_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoModRemoveReasonPickerDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The eight lookups run in id-name order, from collapsed_arrow_button to title_text_view. For
    // example, a missing loading_view leaves id at R.id.loading_view, and the help button, picker,
    // subtitle container and title are never checked.
    missingId: {
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.error_view_container_view;
      FrameLayout errorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainer == null) {
        break missingId;
      }

      id = R.id.loading_container_view;
      ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // If the view found is not a DomoLoadingView, this generic assignment fails with
      // ClassCastException rather than yielding null.
      DomoLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.remove_reason_help_button;
      ImageView removeReasonHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (removeReasonHelpButton == null) {
        break missingId;
      }

      id = R.id.remove_reason_picker_view;
      RemoveReasonPickerView removeReasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (removeReasonPicker == null) {
        break missingId;
      }

      id = R.id.subtitle_text_container_view;
      LinearLayout subtitleTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextContainer == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The layout's top view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DomoModRemoveReasonPickerDialogBinding((ConstraintLayout) rootView,
          collapsedArrowButton, errorViewContainer, loadingContainer, loadingView,
          removeReasonHelpButton, removeReasonPicker, subtitleTextContainer, titleText);
    }
    // The message carries the full resource name, ending in, for example, id/loading_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
