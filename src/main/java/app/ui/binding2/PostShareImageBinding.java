/*
 * Binds the post share-image layout to typed fields. The root is a ConstraintLayout holding a card
 * container, a content area, a QR code image, title and topic text, a user-info view, and an info
 * block with an icon and a name. inflate inflates the layout detached and passes its root to bind.
 * bind resolves nine ids in order and returns a binding only when all of them are present;
 * otherwise it throws with the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.share.PostShareImageUserInfoView;
import com.talribex.uikit.RoundImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PostShareImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from card_container_view, a LinearLayout.
   */
  @NonNull
  public final LinearLayout cardContainer;

  /**
   * Bound from content_container_view.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView qrCodeImageView;

  /**
   * Bound from subdomo_icon_image_view. The cast in bind requires a RoundImageView there, not just
   * any ImageView.
   */
  @NonNull
  public final RoundImageView subdomoIconImageView;

  /**
   * Bound from subdomo_info_container_view.
   */
  @NonNull
  public final ConstraintLayout subdomoInfoContainer;

  @NonNull
  public final TextView subdomoNameTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView topicTextView;

  /**
   * Bound from user_info_view.
   */
  @NonNull
  public final PostShareImageUserInfoView userInfoView;

  /**
   * Private: only bind builds instances, after it has confirmed that every argument is non-null.
   */
  private PostShareImageBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout cardContainer,
      @NonNull FrameLayout contentContainer, @NonNull ImageView qrCodeImageView,
      @NonNull RoundImageView subdomoIconImageView,
      @NonNull ConstraintLayout subdomoInfoContainer, @NonNull TextView subdomoNameTextView,
      @NonNull TextView titleTextView, @NonNull TextView topicTextView,
      @NonNull PostShareImageUserInfoView userInfoView) {
    this.root = root;
    this.cardContainer = cardContainer;
    this.contentContainer = contentContainer;
    this.qrCodeImageView = qrCodeImageView;
    this.subdomoIconImageView = subdomoIconImageView;
    this.subdomoInfoContainer = subdomoInfoContainer;
    this.subdomoNameTextView = subdomoNameTextView;
    this.titleTextView = titleTextView;
    this.topicTextView = topicTextView;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PostShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the layout's own ConstraintLayout as the root, while still using
    // parent, if one is given, for LayoutParams.
    View root = inflater.inflate(R.layout.post_share_image_view, parent, false);
    // Requires a non-null parent; passing true with null throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostShareImageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Every lookup sets id first, so a break leaves id on the failing view. For example, a layout
    // without qr_code_image_view passes the first two checks and exits at the third with id equal
    // to R.id.qr_code_image_view.
    missingId: {
      id = R.id.card_container_view;
      LinearLayout cardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.content_container_view;
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.qr_code_image_view;
      ImageView qrCodeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.subdomo_icon_image_view;
      RoundImageView subdomoIconImageView = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (subdomoIconImageView == null) {
        break missingId;
      }

      id = R.id.subdomo_info_container_view;
      ConstraintLayout subdomoInfoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (subdomoInfoContainer == null) {
        break missingId;
      }

      id = R.id.subdomo_name_text_view;
      TextView subdomoNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topic_text_view;
      TextView topicTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topicTextView == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      PostShareImageUserInfoView userInfoView = (PostShareImageUserInfoView) ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, so binding a view of another class throws
      // ClassCastException even when all nine children exist.
      return new PostShareImageBinding((ConstraintLayout) rootView, cardContainer, contentContainer,
          qrCodeImageView, subdomoIconImageView, subdomoInfoContainer, subdomoNameTextView,
          titleTextView, topicTextView, userInfoView);
    }
    // Reached only through a break; getResourceName makes the reported id readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
