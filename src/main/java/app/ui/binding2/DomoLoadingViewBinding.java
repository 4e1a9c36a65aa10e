/*
 * Wraps the domo_loading_view layout, whose only required view is loading_image_view. inflate adds
 * the layout into a given container and binds that container, and bind throws a
 * NullPointerException naming loading_image_view if it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoLoadingViewBinding implements ViewBinding {
  @androidx.annotation.NonNull  private final View rootView;

  @androidx.annotation.NonNull  public final ImageView loadingImageView;

  private DomoLoadingViewBinding( @androidx.annotation.NonNull View rootView,
      @androidx.annotation.NonNull ImageView loadingImageView) {
    this.rootView = rootView;
    this.loadingImageView = loadingImageView;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DomoLoadingViewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.NonNull ViewGroup container) {
    if (container == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to container immediately. bind then searches container, so
    // getRoot returns the same container that was passed in.
    inflater.inflate(R.layout.domo_loading_view, container);
    return bind(container);
  }

  @androidx.annotation.NonNull
  public static DomoLoadingViewBinding bind(
      @androidx.annotation.NonNull View rootView) {
    // The id of the missing view is kept for the error message.
    int id;
    // With a single lookup, the labeled block has one exit by break, and id always holds
    // loading_image_view when the error message is built.
    missingId: {
      id = R.id.loading_image_view;
      ImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
        break missingId;
      }

      return new DomoLoadingViewBinding(rootView, loadingImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
