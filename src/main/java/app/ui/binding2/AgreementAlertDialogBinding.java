/*
 * Wraps the agreement dialog layout by attaching it directly into a container the caller supplies,
 * then collects typed references to nine named child views from that container. inflate attaches
 * the layout's views to the given parent and passes the same parent to bind, so the parent becomes
 * the binding's root. bind looks the children up one at a time in a fixed order and stops at the
 * first one that is absent, raising a NullPointerException that names it. Callers then reach the
 * dialog's text views, button group and separator through the public final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AgreementAlertDialogBinding implements ViewBinding {
  /**
   * When the binding comes from inflate, this is the caller's parent container, so getRoot returns
   * that container rather than a view created from the layout.
   */
  @androidx.annotation.NonNull
  private final View rootView;

  @androidx.annotation.NonNull
  public final TextView agreeButton;

  @androidx.annotation.NonNull
  public final TextView agreementText;

  @androidx.annotation.NonNull
  public final LinearLayout buttonGroup;

  @androidx.annotation.NonNull
  public final TextView contentTextView;

  @androidx.annotation.NonNull
  public final LinearLayout contentView;

  @androidx.annotation.NonNull
  public final TextView disagreeButton;

  @androidx.annotation.NonNull
  public final View horizontalSeparator;

  @androidx.annotation.NonNull
  public final TextView subtitle;

  @androidx.annotation.NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private AgreementAlertDialogBinding(@androidx.annotation.NonNull View rootView,
      @androidx.annotation.NonNull TextView agreeButton,
      @androidx.annotation.NonNull TextView agreementText,
      @androidx.annotation.NonNull LinearLayout buttonGroup,
      @androidx.annotation.NonNull TextView contentTextView,
      @androidx.annotation.NonNull LinearLayout contentView,
      @androidx.annotation.NonNull TextView disagreeButton,
      @androidx.annotation.NonNull View horizontalSeparator,
      @androidx.annotation.NonNull TextView subtitle, @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.agreementText = agreementText;
    this.buttonGroup = buttonGroup;
    this.contentTextView = contentTextView;
    this.contentView = contentView;
    this.disagreeButton = disagreeButton;
    this.horizontalSeparator = horizontalSeparator;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static AgreementAlertDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull ViewGroup parent) {
    // The layout is attached straight into parent, so a parent is required; a null one fails here
    // with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to a non-null parent, so its views become
    // children of parent; that is why bind receives parent rather than the value inflate returns.
    inflater.inflate(R.layout.base_agreement_alert_dialog, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static AgreementAlertDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // exception code below. Lookups run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.agree_button;
      TextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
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

      id = R.id.content_view;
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
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AgreementAlertDialogBinding(rootView, agreeButton, agreementText, buttonGroup,
          contentTextView, contentView, disagreeButton, horizontalSeparator, subtitle, title);
    }
    // For example, if every view but title is present, id still holds R.id.title, getResourceName
    // yields the full resource name ending in "id/title", and the exception message is "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
