/*
 * Binds one recent_create_post_subdomo_view_holder row, keeping its icon ImageView and name
 * TextView so callers can fill them without searching the tree again. inflate builds the row and
 * hands its root to bind, which either finds both children or throws.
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

public final class RecentCreatePostSubdomoViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView subdomoIconImageView;

  @NonNull
  public final TextView subdomoNameTextView;

  private RecentCreatePostSubdomoViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView subdomoIconImageView, @NonNull TextView subdomoNameTextView) {
    this.rootView = rootView;
    this.subdomoIconImageView = subdomoIconImageView;
    this.subdomoNameTextView = subdomoNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCreatePostSubdomoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are generated for the root from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentCreatePostSubdomoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_create_post_subdomo_view_holder, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentCreatePostSubdomoViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // Both ids are searched only under rootView. Every inflated row therefore gets its own pair
      // of views, even though all rows share the same ids.
      id = R.id.subdomo_icon_image_view;
      @Nullable
      ImageView subdomoIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subdomoIconImageView == null) {
        break missingId;
      }

      id = R.id.subdomo_name_text_view;
      @Nullable
      TextView subdomoNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and a root of a different type fails this cast.
      return new RecentCreatePostSubdomoViewHolderBinding((ConstraintLayout) rootView,
          subdomoIconImageView, subdomoNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
