/*
 * Binds a layout whose children are inflated directly into a caller's parent rather than under a
 * root of their own. inflate adds those children to the parent, and bind then treats that parent
 * as the root. As a result, getRoot returns the caller's view, and the three child lookups search
 * within it.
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

import com.talribex.community.R;

public final class PostContentSelectorItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView banTypeImage;

  @NonNull
  public final ImageView chooseTypeButton;

  @NonNull
  public final TextView chooseTypeText;

  private PostContentSelectorItemBinding(@NonNull View rootView, @NonNull ImageView banTypeImage,
      @NonNull ImageView chooseTypeButton, @NonNull TextView chooseTypeText) {
    this.rootView = rootView;
    this.banTypeImage = banTypeImage;
    this.chooseTypeButton = chooseTypeButton;
    this.chooseTypeText = chooseTypeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PostContentSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here, because it is both the container the children join and the root
    // that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's children go straight
    // into parent; that is why no parentless overload exists.
    inflater.inflate(R.layout.post_content_selector_item_view, parent);
    // The parent is bound, not the inflated result, so the lookups must find the new children
    // among parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static PostContentSelectorItemBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.ban_type_image_view;
      ImageView banTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (banTypeImage == null) {
        break missingId;
      }

      id = R.id.choose_type_button;
      ImageView chooseTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseTypeButton == null) {
        break missingId;
      }

      id = R.id.choose_type_text;
      TextView chooseTypeText = ViewBindings.findChildViewById(rootView, id);
      if (chooseTypeText == null) {
        break missingId;
      }

      // rootView is stored as a plain View without a cast, so any parent type is accepted as long
      // as all three ids are found within it.
      return new PostContentSelectorItemBinding(rootView, banTypeImage, chooseTypeButton,
          chooseTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
