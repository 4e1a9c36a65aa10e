/*
 * Binds one row of an options list: a text view, an image view that shows selection and a
 * separation view on a ConstraintLayout root. Every path to an instance goes through bind, which
 * builds a binding only when all three children are found.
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

public final class DomoOptionsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView selectedImageView;

  @NonNull
  public final View separationView;

  @NonNull
  public final TextView textView;

  private DomoOptionsItemViewBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView selectedImageView, @NonNull View separationView, @NonNull TextView textView) {
    this.root = root;
    this.selectedImageView = selectedImageView;
    this.separationView = separationView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoOptionsItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selected_image_view;
      ImageView selectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageView == null) {
        break missingId;
      }

      id = R.id.separation_view;
      // Typed as View, so this lookup accepts any view class with that id.
      View separationView = ViewBindings.findChildViewById(rootView, id);
      if (separationView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new DomoOptionsItemViewBinding((ConstraintLayout) rootView, selectedImageView,
          separationView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoOptionsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoOptionsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only a template for layout params here. Attaching happens through addView when
    // asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.domo_options_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
