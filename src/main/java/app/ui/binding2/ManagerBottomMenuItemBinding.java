/*
 * Binds a bottom menu item's icon and label to typed fields. Unlike the other inflate methods,
 * this one places the item's views directly into a parent the caller supplies and then binds that
 * parent. The binding's root is therefore the container, not a view belonging to the layout
 * itself.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file {@code manager_center_bottom_menu_item_view.xml}.
 */
public final class ManagerBottomMenuItemBinding implements ViewBinding {
  /**
   * Typed as a plain View, so bind accepts any container without a cast.
   */
  @NonNull
  private final View root;

  /**
   * The {@code icon_image_view} view.
   */
  @NonNull
  public final ImageView iconImageView;

  /**
   * The {@code text_view} view.
   */
  @NonNull
  public final TextView textView;

  private ManagerBottomMenuItemBinding(@NonNull View root, @NonNull ImageView iconImageView,
      @NonNull TextView textView) {
    this.root = root;
    this.iconImageView = iconImageView;
    this.textView = textView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ManagerBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check despite @NonNull, so a null parent fails at once with the message parent
    // instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and bind then searches
    // parent for both ids. If parent holds more than one copy of this item, the lookups return
    // whichever match they reach first.
    inflater.inflate(R.layout.manager_center_bottom_menu_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ManagerBottomMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // icon_image_view is checked before text_view, and whichever is missing first is the one
    // reported.
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ManagerBottomMenuItemBinding(rootView, iconImageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
