/*
 * Inflates the avatar card item layout and exposes its one required image child next to the
 * ConstraintLayout root. Both inflate overloads end in bind, which looks the image up by id and
 * throws a NullPointerException naming the id when it is absent, so a returned binding never has a
 * null imageView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AvatarCardItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  private AvatarCardItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarCardItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarCardItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the layout's own root rather than the parent, which is
    // what bind must receive; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.avatar_card_item_view_holder, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent must come with attachToParent
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarCardItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after the break, the message names the view that was
      // actually missing.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root fails
      // here with a ClassCastException.
      return new AvatarCardItemViewHolderBinding((ConstraintLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
