/*
 * Holds typed references to the six child views of the domo_image_overlay_view layout, plus its
 * ConstraintLayout root, so callers avoid repeated lookups. Both inflate overloads end in bind,
 * which finds the children in a fixed order. It builds the binding only when every child is found,
 * and the first absent id stops the search and is named in the thrown exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.post.PostTimelineFooterView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DomoImageOverlayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PostTimelineFooterView bottomMenu;

  @NonNull
  public final ImageView closeButton;

  /**
   * The layout must declare this id on a FrameLayout or a subclass of it, since bind casts the
   * found view to that type.
   */
  @NonNull
  public final FrameLayout longClickActionView;

  @NonNull
  public final TextView pageDetailText;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final RelativeLayout topMenu;

  private DomoImageOverlayViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PostTimelineFooterView bottomMenu, @NonNull ImageView closeButton,
      @NonNull FrameLayout longClickActionView, @NonNull TextView pageDetailText,
      @NonNull TextView saveButton, @NonNull RelativeLayout topMenu) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.closeButton = closeButton;
    this.longClickActionView = longClickActionView;
    this.pageDetailText = pageDetailText;
    this.saveButton = saveButton;
    this.topMenu = topMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoImageOverlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut passes no parent and no attach request, so the returned root has no
    // parent-derived layout params and is not in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoImageOverlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns this layout's own root rather than the
    // parent. If attaching is asked for, it is a plain addView afterwards.
    View root = inflater.inflate(R.layout.domo_image_overlay_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoImageOverlayViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, while the
    // success path returns from inside the block.
    missingId: {
      id = R.id.bottom_menu;
      @Nullable
      PostTimelineFooterView bottomMenu = (PostTimelineFooterView) ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.close_button;
      @Nullable
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.long_click_action_view;
      @Nullable
      FrameLayout longClickActionView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (longClickActionView == null) {
        break missingId;
      }

      id = R.id.page_detail_text;
      @Nullable
      TextView pageDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageDetailText == null) {
        break missingId;
      }

      // The lookup order decides which id is reported. If both save_button and top_menu were
      // absent, only save_button would be named.
      id = R.id.save_button;
      @Nullable
      TextView saveButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.top_menu;
      @Nullable
      RelativeLayout topMenu = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topMenu == null) {
        break missingId;
      }

      // This line is reached only after all six lookups succeed. The root cast makes a root that
      // is not a ConstraintLayout fail with ClassCastException.
      return new DomoImageOverlayViewBinding((ConstraintLayout) rootView, bottomMenu, closeButton,
          longClickActionView, pageDetailText, saveButton, topMenu);
    }
    // id still holds the last id tried, which is the one that was missing. getResourceName turns
    // it into a readable package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
