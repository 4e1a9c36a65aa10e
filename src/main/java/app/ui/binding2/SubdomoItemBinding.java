/*
 * Binds the subdomo_item layout and keeps typed, non-null references to its five child views under
 * a ConstraintLayout root. Callers can inflate through one of the two inflate overloads or bind an
 * existing view. Either way, bind performs each lookup once and throws an exception naming the
 * first id it cannot find.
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

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubdomoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * This field is kept as a plain View, so bind applies no cast, and a view of any type carrying
   * separator_view is accepted.
   */
  @NonNull
  public final View separatorView;

  /**
   * This ImageView is separate from iconImageView, and bind requires both, so a layout lacking
   * either one cannot be bound.
   */
  @NonNull
  public final ImageView starredStateImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private SubdomoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImageView,
      @NonNull View separatorView, @NonNull ImageView starredStateImageView,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.separatorView = separatorView;
    this.starredStateImageView = starredStateImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout root itself, which is what
    // bind casts and stores.
    View root = inflater.inflate(R.layout.subdomo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.icon_image_view;
      @Nullable
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      @Nullable
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // If starred_state_image_view exists but is not an ImageView, the cast throws
      // ClassCastException instead of the missing-view error.
      id = R.id.starred_state_image_view;
      @Nullable
      ImageView starredStateImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (starredStateImageView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      @Nullable
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // title_text_view is checked last. For a layout missing both subtitle_text_view and
      // title_text_view, the exception names subtitle_text_view.
      id = R.id.title_text_view;
      @Nullable
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All five lookups succeeded by this point, so every field is non-null as annotated.
      return new SubdomoItemBinding((ConstraintLayout) rootView, iconImageView, separatorView,
          starredStateImageView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
