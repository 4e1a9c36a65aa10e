/*
 * Binds one removal reason row: a ConstraintLayout with an arrows image, a selected-state image, a
 * separator and a text view. Both inflate overloads build the row and hand its root to bind, which
 * finds all four children in order and throws naming the first one missing. A returned binding
 * therefore always holds non-null references to all four views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class RemoveReasonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView arrowsImageView;

  @NonNull
  public final ImageView selectedImageView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView textView;

  private RemoveReasonItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView arrowsImageView, @NonNull ImageView selectedImageView,
      @NonNull View separatorView, @NonNull TextView textView) {
    this.root = root;
    this.arrowsImageView = arrowsImageView;
    this.selectedImageView = selectedImageView;
    this.separatorView = separatorView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Search order is arrows, selected, separator, text. If text_view alone is missing, the first
   * three lookups succeed and the exception names text_view.
   */
  @NonNull
  public static RemoveReasonItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.arrows_image_view;
      ImageView arrowsImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowsImageView == null) {
        break missingId;
      }

      id = R.id.selected_image_view;
      ImageView selectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // The separator is typed as a plain View, so any widget with this id satisfies the lookup.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a ConstraintLayout.
      return new RemoveReasonItemBinding((ConstraintLayout) rootView, arrowsImageView,
          selectedImageView, separatorView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RemoveReasonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveReasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated row root is returned, not parent; parent only supplies layout params.
    View root = inflater.inflate(R.layout.remove_reason_item_view_holder, parent, false);
    // attachToParent true needs a non-null parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
