/*
 * Binds the views of a publish button layout: a content label, a coin icon, a price text, a price
 * container and a publish-with-price container, the last two being ConstraintLayouts. bind finds
 * all five children under the root, which it casts to ConstraintLayout, and fails with the first
 * missing ID. inflate builds the layout and passes its root to bind. Which of these views are
 * shown is left to the caller.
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

import com.talribex.community.R;

public final class PostEditorPublishButtonBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final ImageView domoCoinsIconImageView;

  /**
   * priceContainer, publishWithPriceContainer and the root are all ConstraintLayouts. The two
   * fields are separate children found by their own IDs, and neither of them is the root.
   */
  @NonNull
  public final ConstraintLayout priceContainer;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ConstraintLayout publishWithPriceContainer;

  private PostEditorPublishButtonBinding(@NonNull ConstraintLayout root,
      @NonNull TextView contentTextView, @NonNull ImageView domoCoinsIconImageView,
      @NonNull ConstraintLayout priceContainer, @NonNull TextView priceTextView,
      @NonNull ConstraintLayout publishWithPriceContainer) {
    this.root = root;
    this.contentTextView = contentTextView;
    this.domoCoinsIconImageView = domoCoinsIconImageView;
    this.priceContainer = priceContainer;
    this.priceTextView = priceTextView;
    this.publishWithPriceContainer = publishWithPriceContainer;
  }

  @NonNull
  public static PostEditorPublishButtonBinding bind(@NonNull View view) {
    int id;
    // Lookups run in field order. For example, if the price text is missing, the content label,
    // icon and price container are found, the break leaves id at R.id.price_text_view, and
    // publish_with_price_container is never looked up.
    missingId: {
      id = R.id.content_text_view;
      TextView contentTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.domo_coins_icon_image_view;
      ImageView domoCoinsIconImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (domoCoinsIconImageView == null) {
        break missingId;
      }

      id = R.id.price_container;
      ConstraintLayout priceContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      TextView priceTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.publish_with_price_container;
      ConstraintLayout publishWithPriceContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (publishWithPriceContainer == null) {
        break missingId;
      }

      return new PostEditorPublishButtonBinding((ConstraintLayout) view, contentTextView,
          domoCoinsIconImageView, priceContainer, priceTextView, publishWithPriceContainer);
    }
    // Only reached through a break, so id is always one of the five IDs above.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PostEditorPublishButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostEditorPublishButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to generate layout parameters. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.post_editor_publish_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
