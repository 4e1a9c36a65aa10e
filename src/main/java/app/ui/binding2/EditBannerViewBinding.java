/*
 * Binds the edit_banner_view layout, which is inflated straight into a caller-supplied parent, so
 * the parent itself becomes the binding's root. After inflation, bind searches that parent for the
 * banner hint container and the banner image. It throws, naming the first of the two that is not
 * found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class EditBannerViewBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever parent was passed to inflate, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout bannerHintContainerView;

  @NonNull
  public final ImageView bannerImageView;

  private EditBannerViewBinding(@NonNull View rootView,
      @NonNull LinearLayout bannerHintContainerView, @NonNull ImageView bannerImageView) {
    this.rootView = rootView;
    this.bannerHintContainerView = bannerHintContainerView;
    this.bannerImageView = bannerImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this overload exists, because the layout's views need a parent to live in; a null parent
   * is rejected before inflating.
   */
  @NonNull
  public static EditBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why bind is then
    // called on parent rather than on a separate root.
    inflater.inflate(R.layout.edit_banner_view, parent);
    return EditBannerViewBinding.bind(parent);
  }

  @NonNull
  public static EditBannerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_hint_container_view;
      LinearLayout bannerHintContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerHintContainerView == null) {
        break missingId;
      }

      id = R.id.banner_image_view;
      ImageView bannerImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      return new EditBannerViewBinding(rootView, bannerHintContainerView, bannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
