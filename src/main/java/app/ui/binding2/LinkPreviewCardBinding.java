/*
 * Binds the link_preview_card_view layout into a parent supplied by the caller, giving typed
 * access to a title, a description, an icon and a shimmer loading view. The inflated views are
 * added straight into that parent. The parent then becomes the binding root, and bind searches it
 * for the four required ids.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talribex.community.R;

public final class LinkPreviewCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ShimmerFrameLayout loadingView;

  @NonNull
  public final TextView titleTextView;

  private LinkPreviewCardBinding(@NonNull View rootView, @NonNull TextView descriptionTextView,
      @NonNull ImageView iconImageView, @NonNull ShimmerFrameLayout loadingView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.loadingView = loadingView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkPreviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // NullPointerException named after the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attachToRoot flag, the layout's views are attached to parent.
    // The return value is not needed because bind works on parent.
    inflater.inflate(R.layout.link_preview_card_view, parent);
    // bind searches all of parent's children, not only the ones just inflated. A view already in
    // parent with one of these ids can be matched instead.
    return bind(parent);
  }

  @NonNull
  public static LinkPreviewCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ShimmerFrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is kept uncast as a plain View, so a parent of any ViewGroup type is accepted.
      return new LinkPreviewCardBinding(rootView, descriptionTextView, iconImageView, loadingView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
