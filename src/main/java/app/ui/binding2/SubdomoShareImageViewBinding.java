/*
 * Binds a layout rooted at a ConstraintLayout whose six required children are two containers, two
 * image views and two text views. inflate creates the tree, attaches it to a parent if asked, and
 * hands the root to bind. bind resolves the children in a fixed order before it builds the
 * binding. Because bind returns only after every lookup has succeeded, the public fields are never
 * null. A missing child ends the call with a NullPointerException that names its resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.uikit.RoundImageView;

public final class SubdomoShareImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * A ConstraintLayout inside the root, separate from the root itself, which is also a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout cardContainerView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView qrCodeImageView;

  /**
   * Held as a RoundImageView, so the view under subdomo_icon_image_view must be of that type for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final RoundImageView subdomoIconImageView;

  @NonNull
  public final LinearLayout subdomoInfoContainerView;

  @NonNull
  public final TextView subdomoNameTextView;

  private SubdomoShareImageViewBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout cardContainerView, @NonNull TextView descriptionTextView,
      @NonNull ImageView qrCodeImageView, @NonNull RoundImageView subdomoIconImageView,
      @NonNull LinearLayout subdomoInfoContainerView, @NonNull TextView subdomoNameTextView) {
    this.root = root;
    this.cardContainerView = cardContainerView;
    this.descriptionTextView = descriptionTextView;
    this.qrCodeImageView = qrCodeImageView;
    this.subdomoIconImageView = subdomoIconImageView;
    this.subdomoInfoContainerView = subdomoInfoContainerView;
    this.subdomoNameTextView = subdomoNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomoShareImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoShareImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params only. Attaching happens in the next step,
    // where a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.subdomo_share_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoShareImageViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Searches stay below rootView and run from card_container_view to subdomo_name_text_view.
    // That order sets which id is reported when more than one view is missing.
    missingId: {
      id = R.id.card_container_view;
      ConstraintLayout cardContainerView = ViewBindings.findChildViewById(rootView, id);
      if (cardContainerView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.qr_code_image_view;
      ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.subdomo_icon_image_view;
      RoundImageView subdomoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoIconImageView == null) {
        break missingId;
      }

      id = R.id.subdomo_info_container_view;
      LinearLayout subdomoInfoContainerView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoInfoContainerView == null) {
        break missingId;
      }

      id = R.id.subdomo_name_text_view;
      TextView subdomoNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // ConstraintLayout.
      return new SubdomoShareImageViewBinding((ConstraintLayout) rootView, cardContainerView,
          descriptionTextView, qrCodeImageView, subdomoIconImageView, subdomoInfoContainerView,
          subdomoNameTextView);
    }
    // For instance, if qr_code_image_view is absent, the card container and description were
    // already found. The icon, info container and name are then never searched, and the message
    // names qr_code_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
