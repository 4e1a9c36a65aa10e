/*
 * Binds the options_item_view layout: a ConstraintLayout row with a text view, a selection image
 * and a separator. The inflate overloads feed bind, which resolves three ids in a fixed order and
 * keeps the views in final public fields.
 */
package databinding;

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

import sh.tyy.dalvotia.usercenter.R;

public final class OptionsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectedImageView;

  /**
   * Typed as plain View, so the lookup for separation_view accepts any view class placed under
   * that id in the layout.
   */
  @NonNull
  public final View separationView;

  @NonNull
  public final TextView textView;

  private OptionsItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectedImageView, @NonNull View separationView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.selectedImageView = selectedImageView;
    this.separationView = separationView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the inflater attaching the root. The manual
    // addView below keeps the value handed to bind equal to the layout root.
    View root = inflater.inflate(R.layout.options_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error text. If selected_image_view is found but separation_view
      // is not, that id is reported and text_view is never checked.
      id = R.id.selected_image_view;
      ImageView selectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageView == null) {
        break missingId;
      }

      id = R.id.separation_view;
      View separationView = ViewBindings.findChildViewById(rootView, id);
      if (separationView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a root of another type fails with
      // ClassCastException only once every child is found.
      return new OptionsItemViewBinding((ConstraintLayout) rootView, selectedImageView,
          separationView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
