/*
 * Binds the item_detail layout: an editable value field and its label under a ConstraintLayout
 * root. Inflation ends in bind, which looks up edit_value and then text_title and keeps both views
 * in final fields for the life of the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id edit_value, so the row's editable text is reached through this field.
   */
  @NonNull
  public final EditText contentView;

  @NonNull
  public final TextView labelView;

  private ItemDetailBinding(@NonNull ConstraintLayout rootView, @NonNull EditText contentView,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater still uses the parent for layout params, and the root
    // is added manually so bind receives it rather than the parent.
    View root = inflater.inflate(R.layout.item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order, and the first miss ends the block. If both views are absent,
    // only edit_value is named in the exception.
    missingId: {
      id = R.id.edit_value;
      EditText contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new ItemDetailBinding((ConstraintLayout) rootView, contentView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
