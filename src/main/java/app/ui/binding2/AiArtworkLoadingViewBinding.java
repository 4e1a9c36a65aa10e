/*
 * Inflates the artwork loading layout directly into a caller-supplied parent and exposes its
 * loading image view. The parent then serves as the binding's root, so getRoot returns the
 * container passed in. bind finds the one required child or throws with that child's resource
 * name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AiArtworkLoadingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView loadingImageView;

  private AiArtworkLoadingViewBinding(@NonNull View rootView,
      @NonNull ImageView loadingImageView) {
    this.rootView = rootView;
    this.loadingImageView = loadingImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AiArtworkLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to it, which
    // is why bind runs on parent rather than on a separately returned view.
    inflater.inflate(R.layout.ai_artwork_generate_loading_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AiArtworkLoadingViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource to report.
    int id;
    missingId: {
      id = R.id.loading_image_view;
      ImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
        break missingId;
      }

      return new AiArtworkLoadingViewBinding(rootView, loadingImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
