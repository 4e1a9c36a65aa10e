/*
 * Holds typed references to the views of the about screen's layout, found once so callers need no
 * repeated lookups. inflate always inflates detached, adds the root to the parent itself when
 * asked, then passes the new root to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only when every one exists. Otherwise it throws a
 * NullPointerException naming the first id that was absent.
 */
package app.viewbinding;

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

import com.talribex.uikit.NavigationBar;
import com.talribex.uikit.next.NextCell;

import dalvotia.app.R;

public final class AboutActivityBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns it. It is typed ConstraintLayout because bind casts the
   * view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView beianTextView;

  @NonNull
  public final LinearLayout copyrightContainer;

  @NonNull
  public final NextCell officialEmailButton;

  @NonNull
  public final NextCell officialWebsiteButton;

  @NonNull
  public final NextCell officialWeiboButton;

  @NonNull
  public final NextCell privacyButton;

  @NonNull
  public final NextCell termsButton;

  @NonNull
  public final TextView versionTextView;

  private AboutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationBar navigationBar, @NonNull ImageView logoImage,
      @NonNull TextView beianTextView, @NonNull LinearLayout copyrightContainer,
      @NonNull NextCell officialEmailButton, @NonNull NextCell officialWebsiteButton,
      @NonNull NextCell officialWeiboButton, @NonNull NextCell privacyButton,
      @NonNull NextCell termsButton, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.logoImage = logoImage;
    this.beianTextView = beianTextView;
    this.copyrightContainer = copyrightContainer;
    this.officialEmailButton = officialEmailButton;
    this.officialWebsiteButton = officialWebsiteButton;
    this.officialWeiboButton = officialWeiboButton;
    this.privacyButton = privacyButton;
    this.termsButton = termsButton;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; with attachToParent true and a null parent, the addView
    // below throws a NullPointerException.
    View root = inflater.inflate(R.layout.about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Labeled block: every failed lookup breaks out past the constructor to the throw below, with
    // id still holding the id that failed.
    missingId: {
      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      // Example: if the navigation bar is found but the logo is not, id is left at app_logo_image
      // and the message names that resource.
      id = R.id.app_logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.beian_text_view;
      TextView beianTextView = ViewBindings.findChildViewById(rootView, id);
      if (beianTextView == null) {
        break missingId;
      }

      id = R.id.copyright_container;
      LinearLayout copyrightContainer = ViewBindings.findChildViewById(rootView, id);
      if (copyrightContainer == null) {
        break missingId;
      }

      id = R.id.official_email_button;
      NextCell officialEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (officialEmailButton == null) {
        break missingId;
      }

      id = R.id.official_website_button;
      NextCell officialWebsiteButton = ViewBindings.findChildViewById(rootView, id);
      if (officialWebsiteButton == null) {
        break missingId;
      }

      id = R.id.official_weibo_button;
      NextCell officialWeiboButton = ViewBindings.findChildViewById(rootView, id);
      if (officialWeiboButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      NextCell privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      NextCell termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new AboutActivityBinding((ConstraintLayout) rootView, navigationBar, logoImage,
          beianTextView, copyrightContainer, officialEmailButton, officialWebsiteButton,
          officialWeiboButton, privacyButton, termsButton, versionTextView);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
