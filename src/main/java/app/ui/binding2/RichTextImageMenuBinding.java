/*
 * Binds the pop-up menu shown for an image in rich text, exposing four menu items: add blank
 * above, add blank below, delete and refresh. inflate builds the tree and passes it to bind. bind
 * looks up each item by id in that order and throws, naming the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.richtext.ImageMenuItemView;

public final class RichTextImageMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageMenuItemView itemAddBlankAbove;

  @NonNull
  public final ImageMenuItemView itemAddBlankBelow;

  @NonNull
  public final ImageMenuItemView itemDelete;

  @NonNull
  public final ImageMenuItemView itemRefresh;

  /**
   * Only bind calls this, after every item is found, so all four references are non-null.
   */
  private RichTextImageMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageMenuItemView itemAddBlankAbove,
      @NonNull ImageMenuItemView itemAddBlankBelow, @NonNull ImageMenuItemView itemDelete,
      @NonNull ImageMenuItemView itemRefresh) {
    this.rootView = rootView;
    this.itemAddBlankAbove = itemAddBlankAbove;
    this.itemAddBlankBelow = itemAddBlankBelow;
    this.itemDelete = itemDelete;
    this.itemRefresh = itemRefresh;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RichTextImageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichTextImageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand, letting the parent supply layout params
    // while bind still gets the layout's own root. A non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rich_text_image_pop_menu_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichTextImageMenuBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the exception below.
    int id;
    // id is updated before each lookup, so after a break it names the missing item. If item_delete
    // and item_refresh are both absent, item_delete is reported.
    missingId: {
      id = R.id.item_add_blank_above;
      ImageMenuItemView itemAddBlankAbove = ViewBindings.findChildViewById(rootView, id);
      if (itemAddBlankAbove == null) {
        break missingId;
      }

      id = R.id.item_add_blank_below;
      ImageMenuItemView itemAddBlankBelow = ViewBindings.findChildViewById(rootView, id);
      if (itemAddBlankBelow == null) {
        break missingId;
      }

      id = R.id.item_delete;
      ImageMenuItemView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_refresh;
      ImageMenuItemView itemRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemRefresh == null) {
        break missingId;
      }

      // The root is cast only after all four items are found; a root that is not a
      // LinearLayoutCompat throws ClassCastException here.
      return new RichTextImageMenuBinding((LinearLayoutCompat) rootView, itemAddBlankAbove,
          itemAddBlankBelow, itemDelete, itemRefresh);
    }
    // The numeric id is converted to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
