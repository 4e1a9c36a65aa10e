/*
 * Binds a discover list item layout whose FrameLayout root contains a ConstraintLayout content
 * view plus icon, joined, title and subtitle views. inflate produces the tree from the layout
 * resource, and bind resolves the five children by id into public final fields. bind fails with
 * the resource name of the first missing id. Either inflate overload, or a direct bind on an
 * existing item view, yields the same fully populated binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DiscoverSubdomoItemBinding implements ViewBinding {
  /**
   * The root is the view given to bind and must be a FrameLayout; getRoot returns it with that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentContainerView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView joinedImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private DiscoverSubdomoItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentContainerView, @NonNull ImageView iconImageView,
      @NonNull ImageView joinedImageView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contentContainerView = contentContainerView;
    this.iconImageView = iconImageView;
    this.joinedImageView = joinedImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverSubdomoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the item detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attach false gives the root layout params for that parent, yet leaves
    // it unattached unless attachToParent asks for addView. A true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.discover_subdomo_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSubdomoItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds the resource to report.
    int id;
    missingId: {
      // contentContainerView is looked up first, so a layout missing it and any later view reports
      // content_container_view.
      id = R.id.content_container_view;
      ConstraintLayout contentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.joined_image_view;
      ImageView joinedImageView = ViewBindings.findChildViewById(rootView, id);
      if (joinedImageView == null) {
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

      // The FrameLayout cast happens only after all five lookups succeed; a differently typed root
      // throws ClassCastException here.
      return new DiscoverSubdomoItemBinding((FrameLayout) rootView, contentContainerView,
          iconImageView, joinedImageView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
