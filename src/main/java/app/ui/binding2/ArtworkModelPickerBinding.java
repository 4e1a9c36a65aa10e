/*
 * Wraps the view tree of the model picker bottom dialog layout, giving typed access to its root,
 * an arrow image and a Compose host. Both inflate overloads inflate that layout and pass the
 * result to bind. bind resolves the two children by ID and throws if either is absent, so a
 * returned binding always holds non-null views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class ArtworkModelPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final ComposeView composeView;

  private ArtworkModelPickerBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView collapsedArrowButton, @NonNull ComposeView composeView) {
    this.root = root;
    this.collapsedArrowButton = collapsedArrowButton;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ArtworkModelPickerBinding bind(@NonNull android.view.View view) {
    int id;
    // The labeled block gives every failed lookup one shared exit. id holds the ID of the last
    // lookup tried, so the error names the first child not found. For example, if only the arrow
    // exists, the message names compose_view.
    missingId: {
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(view, id);
      if (collapsedArrowButton != null) {
        id = R.id.compose_view;
        ComposeView composeView = ViewBindings.findChildViewById(view, id);
        if (composeView != null) {
          // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout
          // throws ClassCastException here.
          return new ArtworkModelPickerBinding((ConstraintLayout) view, collapsedArrowButton, composeView);
        }
      }
      break missingId;
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ArtworkModelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtworkModelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. The view is added below only when asked, and true with a null
    // parent throws at addView.
    android.view.View root = inflater.inflate(R.layout.ai_artwork_model_picker_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
