/*
 * Holds typed references to the views of the upgrade dialog layout, including a cover image and a
 * ConstraintLayout content area. inflate adds the layout's views to a required parent and binds
 * the parent itself, so getRoot returns that container. bind resolves the nine required children
 * in a fixed order. It stops at the first absent one and throws a NullPointerException that names
 * it.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dalvotia.app.R;

public final class UpgradeAlertDialogBinding implements ViewBinding {
  /**
   * The root is the parent passed to inflate, or whatever view a caller handed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView coverImage;

  /**
   * Found by id lookup, not by casting the root, so the root itself may be any View.
   */
  @NonNull
  public final ConstraintLayout dialogContentView;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final TextView titleTextView;

  private UpgradeAlertDialogBinding(@NonNull View rootView, @NonNull LinearLayout buttonGroup,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull TextView contentTextView, @NonNull LinearLayout contentView,
      @NonNull ImageView coverImage, @NonNull ConstraintLayout dialogContentView,
      @NonNull View horizontalSeparator, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentTextView = contentTextView;
    this.contentView = contentView;
    this.coverImage = coverImage;
    this.dialogContentView = dialogContentView;
    this.horizontalSeparator = horizontalSeparator;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the layout's views to parent. The returned view is
    // ignored because parent is bound next.
    inflater.inflate(R.layout.upgrade_alert_dialog, parent);
    return bind(parent);
  }

  @NonNull
  public static UpgradeAlertDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // A break from any check skips the constructor, leaving id at the failed lookup for the
    // message below.
    missingId: {
      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      // The two button ids come from another package's R class; lookups use their integer values
      // the same way.
      id = sh.tyy.charts.R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = sh.tyy.charts.R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = sh.tyy.dalvotia.usercenter.R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.dialog_content_view;
      ConstraintLayout dialogContentView = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentView == null) {
        break missingId;
      }

      id = R.id.horizontal_separator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      // Example: if all eight earlier views exist but the title is missing, id stays at this value
      // and the exception names it.
      id = com.talribex.camera.R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new UpgradeAlertDialogBinding(rootView, buttonGroup, cancelButton, confirmButton,
          contentTextView, contentView, coverImage, dialogContentView, horizontalSeparator,
          titleTextView);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
