/*
 * Wraps the user posts media image view holder layout: a ConstraintLayout root containing an image
 * container ConstraintLayout, an image view, an image count text view and a private icon image
 * view. The inflate methods create the layout and route its root through bind. bind resolves the
 * four children by id in field order and throws naming the first one it cannot find.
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

public final class UserPostsMediaImageViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView imagesCountTextView;

  @NonNull
  public final ImageView privateIconImageView;

  private UserPostsMediaImageViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageContainer, @NonNull ImageView imageView,
      @NonNull TextView imagesCountTextView, @NonNull ImageView privateIconImageView) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.imageView = imageView;
    this.imagesCountTextView = imagesCountTextView;
    this.privateIconImageView = privateIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPostsMediaImageViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id image_container_view maps to the field imageContainer. The cast requires the view
      // under that id to be a ConstraintLayout.
      id = R.id.image_container_view;
      ConstraintLayout imageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // findChildViewById searches each child's whole subtree, so views nested inside the image
      // container are found as well as direct children of the root.
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.images_count_text_view;
      TextView imagesCountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imagesCountTextView == null) {
        break missingId;
      }

      id = R.id.private_icon_image_view;
      ImageView privateIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (privateIconImageView == null) {
        break missingId;
      }

      // imageContainer and rootView are separate ConstraintLayouts. The container is a descendant
      // found by id, while the root is the view passed in.
      return new UserPostsMediaImageViewHolderBinding((ConstraintLayout) rootView, imageContainer,
          imageView, imagesCountTextView, privateIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserPostsMediaImageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPostsMediaImageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, so when attachToParent is false a
    // list container can add the returned root itself.
    View root = inflater.inflate(R.layout.user_posts_media_image_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
