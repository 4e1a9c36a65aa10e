/*
 * Binds one subdomo tab row: an icon, a starred-state image, a title, a subtitle and a separator
 * on a ConstraintLayout root. inflate builds the row from its layout and calls bind, which
 * resolves the five children in a fixed order. The first absent child ends the search and is
 * reported by resource name in a NullPointerException, so every field of a returned binding is
 * set.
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

public final class SubdomoTabViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * Typed as plain View, so any view type carrying this id satisfies the lookup, and callers get
   * only View methods.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageView starredStateImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private SubdomoTabViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImageView, @NonNull View separatorView,
      @NonNull ImageView starredStateImageView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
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
  public static SubdomoTabViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoTabViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflated root comes back instead of the parent; a row inflated with a parent
    // still gets that parent's layout params.
    View root = inflater.inflate(R.layout.subdomo_tab_subdomo_view_holder, parent, false);
    if (attachToParent) {
      // Attaching is optional and needs a non-null parent; with attachToParent false the caller
      // attaches the row.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoTabViewHolderBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup and read only after a break, to name the missing view.
    int id;
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // Only presence is checked here; no cast narrower than View is made.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.starred_state_image_view;
      ImageView starredStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (starredStateImageView == null) {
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

      // The cast requires a ConstraintLayout root; any other root fails here with a
      // ClassCastException.
      return new SubdomoTabViewHolderBinding((ConstraintLayout) rootView, iconImageView,
          separatorView, starredStateImageView, subtitleTextView, titleTextView);
    }
    // Reached only by a break, so id is the last id assigned; for example, a row without a title
    // view reports title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
