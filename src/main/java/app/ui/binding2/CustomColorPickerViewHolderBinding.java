/*
 * Binds the custom color picker view holder layout, pairing an AvatarColorPickerView with its
 * title text view under a ConstraintLayout root. inflate creates the tree and passes its root to
 * bind. bind resolves both children by ID in order and throws, naming the first one it cannot
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarColorPickerView;

public final class CustomColorPickerViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarColorPickerView colorPickerView;

  @NonNull
  public final TextView titleTextView;

  private CustomColorPickerViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarColorPickerView colorPickerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomColorPickerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this when no container exists yet. Without a parent, the inflater ignores the root's own
    // layout_ attributes until the caller gives the root params by adding it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomColorPickerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_color_picker_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomColorPickerViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_picker_view;
      AvatarColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CustomColorPickerViewHolderBinding((ConstraintLayout) rootView, colorPickerView,
          titleTextView);
    }
    // This is reached only by breaking out of the labelled block. getResourceName turns the
    // numeric id left in id into its package:type/entry name for the message. For example, if only
    // the title lookup failed, the message names title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
