/*
 * Holds the three placeholder views of a loading list-item layout under a FrameLayout root.
 * Inflating goes through bind, which fetches the placeholders one by one. It stops with a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class PurchaseOrderLoadingViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final View imageViewLoadingItem;

  @NonNull
  public final View rectLoadingItem1;

  @NonNull
  public final View rectLoadingItem2;

  private PurchaseOrderLoadingViewHolderBinding(@NonNull FrameLayout rootLayout,
      @NonNull View imageViewLoadingItem, @NonNull View rectLoadingItem1,
      @NonNull View rectLoadingItem2) {
    this.rootLayout = rootLayout;
    this.imageViewLoadingItem = imageViewLoadingItem;
    this.rectLoadingItem1 = rectLoadingItem1;
    this.rectLoadingItem2 = rectLoadingItem2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PurchaseOrderLoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseOrderLoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only supplies layout params. It is added
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.purchase_order_loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOrderLoadingViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup sets id before searching. For example, if image_view_loading_item and
    // rect_loading_item_1 are found but rect_loading_item_2 is not, id still holds
    // R.id.rect_loading_item_2 when the block is left, and that name goes into the message.
    int id;
    missingId: {
      id = R.id.image_view_loading_item;
      View imageViewLoadingItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoadingItem == null) {
        break missingId;
      }

      id = R.id.rect_loading_item_1;
      View rectLoadingItem1 = ViewBindings.findChildViewById(rootView, id);
      if (rectLoadingItem1 == null) {
        break missingId;
      }

      id = R.id.rect_loading_item_2;
      View rectLoadingItem2 = ViewBindings.findChildViewById(rootView, id);
      if (rectLoadingItem2 == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if the layout's root is another type.
      return new PurchaseOrderLoadingViewHolderBinding((FrameLayout) rootView, imageViewLoadingItem,
          rectLoadingItem1, rectLoadingItem2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
