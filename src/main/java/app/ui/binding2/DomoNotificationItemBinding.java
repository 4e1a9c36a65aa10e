/*
 * Holds typed references to the views of one notification row: an icon, a red dot badge, title,
 * subtitle and time texts, a separator, and a right-hand container. Instances come only from bind,
 * either directly or through inflate. bind walks the seven IDs in field order and returns the
 * binding once all are found; otherwise it throws a NullPointerException naming the first missing
 * ID. The root must be a ConstraintLayout because bind casts it.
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
import com.talribex.community.common.RedDotTextView;

public final class DomoNotificationItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final RedDotTextView redDotView;

  /**
   * Both rightContainerView and the root are ConstraintLayouts. This one is a child found by its
   * ID, while the root is the view given to bind.
   */
  @NonNull
  public final ConstraintLayout rightContainerView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  private DomoNotificationItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView iconImageView, @NonNull RedDotTextView redDotView,
      @NonNull ConstraintLayout rightContainerView, @NonNull View separatorView,
      @NonNull TextView subtitleTextView, @NonNull TextView timeTextView,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.iconImageView = iconImageView;
    this.redDotView = redDotView;
    this.rightContainerView = rightContainerView;
    this.separatorView = separatorView;
    this.subtitleTextView = subtitleTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DomoNotificationItemBinding bind(@NonNull View view) {
    int id;
    // A labeled block replaces seven nested ifs. Each break skips the remaining lookups and the
    // return, and lands on the throw after the block.
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.red_dot_view;
      // The cast is not checked at compile time. If the view with this ID is not a RedDotTextView,
      // a ClassCastException is thrown instead of the NullPointerException used for missing views.
      RedDotTextView redDotView = (RedDotTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.right_container_view;
      ConstraintLayout rightContainerView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (rightContainerView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DomoNotificationItemBinding((ConstraintLayout) view, iconImageView, redDotView,
          rightContainerView, separatorView, subtitleTextView, timeTextView, titleTextView);
    }
    // For example, if only the time text is absent, four lookups succeed before it, id is left as
    // R.id.time_text_view, the title lookup is skipped, and the message ends with that ID's
    // resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached, so layout parameters come from the parent without adding the
    // row to it. Only when attachToParent is true is it added, and the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.domo_notification_item, parent, false);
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
