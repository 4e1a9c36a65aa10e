/*
 * Binds the subdomo_tab_mod_center_view_holder layout, giving typed access to the dot, icon,
 * separator, subtitle and title views under a ConstraintLayout root. Both inflate overloads end in
 * bind, which resolves the five views in that order and builds the holder only when all are
 * present. A missing view ends the lookups at once and raises a NullPointerException carrying that
 * view's resource name.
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

public final class SubdomoTabModCenterViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as plain View, like separatorView, so a view of any type with this ID is accepted without
   * a cast.
   */
  @NonNull
  public final View dotView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private SubdomoTabModCenterViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dotView, @NonNull ImageView iconImageView, @NonNull View separatorView,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.dotView = dotView;
    this.iconImageView = iconImageView;
    this.separatorView = separatorView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoTabModCenterViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoTabModCenterViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The view is added to parent below if attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.subdomo_tab_mod_center_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoTabModCenterViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if dot_view and icon_image_view exist but separator_view does not, the break
      // leaves id at R.id.separator_view, and the subtitle and title are never looked up.
      id = R.id.dot_view;
      View dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new SubdomoTabModCenterViewHolderBinding((ConstraintLayout) rootView, dotView,
          iconImageView, separatorView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
