/*
 * Holds typed references to the five child views of the ai_artwork_model_item_view layout so
 * callers never repeat id lookups. Both inflate overloads create the layout and pass its root to
 * bind. bind finds each child by id and builds the object only when all five are present,
 * otherwise it throws. The fields are final, so one instance stays tied to one inflated tree.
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

public final class AiArtworkModelItemViewBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout whose root is another type fails there
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView newTagView;

  @NonNull
  public final ImageView selectedIconImageView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private AiArtworkModelItemViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView newTagView, @NonNull ImageView selectedIconImageView,
      @NonNull View separatorView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootLayout = rootLayout;
    this.newTagView = newTagView;
    this.selectedIconImageView = selectedIconImageView;
    this.separatorView = separatorView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the root's layout params are not resolved against any container and the view
   * is not attached anywhere.
   */
  @NonNull
  public static AiArtworkModelItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params are resolved against it.
   * attachToRoot is false, and addView attaches the root when attachToParent is true, so bind
   * always receives the inflated root rather than the parent.
   */
  @NonNull
  public static AiArtworkModelItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_artwork_model_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiArtworkModelItemViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss. If both new_tag_view and
    // title_text_view are absent, new_tag_view is the one named in the exception.
    missingId: {
      id = R.id.new_tag_view;
      TextView newTagView = ViewBindings.findChildViewById(rootView, id);
      if (newTagView == null) {
        break missingId;
      }

      id = R.id.selected_icon_image_view;
      ImageView selectedIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedIconImageView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new AiArtworkModelItemViewBinding((ConstraintLayout) rootView, newTagView,
          selectedIconImageView, separatorView, subtitleTextView, titleTextView);
    }
    // getResourceName turns the int id into its full resource name for the message, and throws its
    // own exception if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
