/*
 * Binds mod_settings_checkable_item into a caller-supplied parent rather than creating a
 * free-standing root. inflate adds the layout's views to parent, and bind then searches parent for
 * a checked image view, a subtitle and a title. The binding's root is therefore the parent itself,
 * typed as a plain View.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModSettingsCheckableItemBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView checkedImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private ModSettingsCheckableItemBinding(@NonNull View root, @NonNull ImageView checkedImageView,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.root = root;
    this.checkedImageView = checkedImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ModSettingsCheckableItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a clear message before inflation, since this class offers no
    // inflate overload without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater attaches the layout's views to
    // parent, so the children are then found under parent.
    inflater.inflate(R.layout.mod_settings_checkable_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ModSettingsCheckableItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.checked_image_view;
      ImageView checkedImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View works as root, and for inflate this is the parent
      // passed in.
      return new ModSettingsCheckableItemBinding(rootView, checkedImageView, subtitleTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
