/*
 * Binds the image_player_item layout: a FrameLayout root holding a source image view and a text
 * view under long_picture_flag_view. The inflate overloads create a new root, optionally attach it
 * to parent and pass it to bind. bind requires both child ids and throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class ImagePlayerItemBinding implements ViewBinding {
  /**
   * Set from a cast in bind, so the layout's root has to be a FrameLayout.
   */
  @androidx.annotation.NonNull  private final FrameLayout rootView;

  @androidx.annotation.NonNull  public final TextView longPictureFlagView;

  @androidx.annotation.NonNull  public final ImageView srcImageView;

  private ImagePlayerItemBinding( @androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull TextView longPictureFlagView,
      @androidx.annotation.NonNull ImageView srcImageView) {
    this.rootView = rootView;
    this.longPictureFlagView = longPictureFlagView;
    this.srcImageView = srcImageView;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ImagePlayerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ImagePlayerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. parent supplies only layout
    // parameters here, and the attach happens once, through addView.
    View root = inflater.inflate(R.layout.image_player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ImagePlayerItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.long_picture_flag_view;
      TextView longPictureFlagView = ViewBindings.findChildViewById(rootView, id);
      if (longPictureFlagView == null) {
        break missingId;
      }

      // This id is written srcImageView in the layout, unlike the snake_case
      // long_picture_flag_view, so an error message for it names srcImageView.
      id = R.id.srcImageView;
      ImageView srcImageView = ViewBindings.findChildViewById(rootView, id);
      if (srcImageView == null) {
        break missingId;
      }

      return new ImagePlayerItemBinding((FrameLayout) rootView, longPictureFlagView, srcImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
