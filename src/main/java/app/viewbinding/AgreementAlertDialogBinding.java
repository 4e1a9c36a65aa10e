/*
 * Holds typed references to the views of the agreement dialog layout. It has no root of its own:
 * inflate adds the layout's views to a required parent and then binds that parent, so getRoot
 * returns the parent. bind checks each required child in a fixed order. It throws a
 * NullPointerException naming the first id it could not find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dalvotia.app.R;

public final class AgreementAlertDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView agreementTextView;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView disagreeButton;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private AgreementAlertDialogBinding(@NonNull View rootView, @NonNull TextView agreeButton,
      @NonNull TextView agreementTextView, @NonNull LinearLayout buttonGroup,
      @NonNull TextView contentTextView, @NonNull LinearLayout contentView,
      @NonNull TextView disagreeButton, @NonNull View horizontalSeparator,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.agreementTextView = agreementTextView;
    this.buttonGroup = buttonGroup;
    this.contentTextView = contentTextView;
    this.contentView = contentView;
    this.disagreeButton = disagreeButton;
    this.horizontalSeparator = horizontalSeparator;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent" instead of letting inflate run without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the inflated views to parent because parent is non-null. Its
    // return value is not needed, since parent is bound next.
    inflater.inflate(R.layout.agreement_alert_dialog, parent);
    return bind(parent);
  }

  @NonNull
  public static AgreementAlertDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each break leaves id at the lookup that failed and jumps to the throw after the block.
    missingId: {
      id = R.id.agree_button;
      TextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.agreement_text_view;
      TextView agreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreementTextView == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      // This id comes from another package's R class; the lookup uses whatever integer it holds,
      // like the others.
      id = sh.tyy.dalvotia.usercenter.R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.disagree_button;
      TextView disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.horizontal_separator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // Also an id from a different R class, looked up under the same root.
      id = com.caldroid.R.id.title;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // No cast is made, so any View type works as the root here.
      return new AgreementAlertDialogBinding(rootView, agreeButton, agreementTextView, buttonGroup,
          contentTextView, contentView, disagreeButton, horizontalSeparator, subtitleTextView,
          titleTextView);
    }
    // Example: if every view exists except the subtitle, id is still R.id.subtitle and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
