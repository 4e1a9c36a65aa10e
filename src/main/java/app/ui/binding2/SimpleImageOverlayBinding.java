/*
 * Binds the image overlay layout to typed fields, either after inflating the layout or from an
 * existing view. The layout is a ConstraintLayout root with a close button, a page detail text
 * view and a top menu bar.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimpleImageOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from close_button. It is typed as ImageView, so the layout must declare an ImageView or
   * a subclass under that id.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Bound from page_detail_text, whose name differs from the field.
   */
  @NonNull
  public final TextView pageDetailTextView;

  /**
   * Bound from top_menu, a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout topMenu;

  private SimpleImageOverlayBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeButton,
      @NonNull TextView pageDetailTextView, @NonNull RelativeLayout topMenu) {
    this.root = root;
    this.closeButton = closeButton;
    this.pageDetailTextView = pageDetailTextView;
    this.topMenu = topMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleImageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached: parent only supplies LayoutParams, and attachment happens below so that
    // bind still gets the inflated root. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.simple_image_overlay_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleImageOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks close_button, then page_detail_text, then top_menu; a break leaves id on the first
    // one that is absent.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.page_detail_text;
      TextView pageDetailTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageDetailTextView == null) {
        break missingId;
      }

      id = R.id.top_menu;
      RelativeLayout topMenu = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topMenu == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new SimpleImageOverlayBinding((ConstraintLayout) rootView, closeButton,
          pageDetailTextView, topMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
