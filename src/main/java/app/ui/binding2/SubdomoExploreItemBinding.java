/*
 * Binds the subdomo_explore_item layout, a ConstraintLayout with an icon ImageView and title and
 * subtitle TextViews. An instance is created either through inflate, which builds the tree, or
 * directly through bind on an existing tree. bind checks all three children in turn and either
 * returns a complete instance or throws with the first missing id.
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

public final class SubdomoExploreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * This uses the same title_text_view id as AvatarCardListViewBinding. Each lookup is limited to
   * the views below its own root, so the two layouts do not clash.
   */
  @NonNull
  public final TextView titleTextView;

  private SubdomoExploreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImageView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoExploreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. The attach happens through addView, and only
    // when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.subdomo_explore_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoExploreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is icon, subtitle, then title. For example, with subtitle and title both
      // absent, the break after the subtitle lookup fires first, and only subtitle_text_view
      // appears in the message.
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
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

      // The root cast runs only after all three lookups have passed. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new SubdomoExploreItemBinding((ConstraintLayout) rootView, iconImageView,
          subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
