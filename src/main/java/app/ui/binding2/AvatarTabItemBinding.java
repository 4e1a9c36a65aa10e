/*
 * Wraps the avatar_tab_item_view layout so callers get its root ConstraintLayout and two child
 * views, an ImageView and a TextView, as typed final fields instead of looking them up by id. Both
 * inflate overloads funnel into bind, which resolves each required child once and either builds
 * the instance or throws, so a returned binding never holds a null view.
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

public final class AvatarTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView newBanner;

  private AvatarTabItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull TextView newBanner) {
    this.root = root;
    this.imageView = imageView;
    this.newBanner = newBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which bind needs; parent only supplies layout params. Because attaching is done
    // separately, attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.avatar_tab_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarTabItemBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the return and reaches the throw with id still holding the
    // lookup that failed, so a missing new_banner reports R.id.new_banner.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.new_banner;
      TextView newBanner = ViewBindings.findChildViewById(rootView, id);
      if (newBanner == null) {
        break missingId;
      }

      return new AvatarTabItemBinding((ConstraintLayout) rootView, imageView, newBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
