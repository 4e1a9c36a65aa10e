/*
 * Binds the ai_open_pose_picker_bottom_dialog layout to typed, final fields: inflate builds the
 * view tree and hands its root to bind. bind looks up the collapsed arrow ImageView and the
 * ComposeView by id and stores them with the ConstraintLayout root. The private constructor runs
 * only after every lookup succeeds, so a binding's fields are never null. If a lookup fails, bind
 * instead throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

public final class AiOpenPosePickerBottomDialogBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final ComposeView composeView;

  private AiOpenPosePickerBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collapsedArrowButton, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.collapsedArrowButton = collapsedArrowButton;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiOpenPosePickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiOpenPosePickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root; a non-null parent still supplies the layout params. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ai_open_pose_picker_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiOpenPosePickerBottomDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view is named in the exception.
    int id;
    missingId: {
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new AiOpenPosePickerBottomDialogBinding((ConstraintLayout) rootView,
          collapsedArrowButton, composeView);
    }
    // getResourceName gives the full package:type/entry form, so a missing compose view produces a
    // message like "Missing required view with ID: <package>:id/compose_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
