/*
 * Binds the web screen's layout, rooted at a ConstraintLayout, to typed fields for its toolbar,
 * progress bar, buttons, text views and web view. The inflate overloads inflate the layout, attach
 * it only when asked, and call bind. bind finds seven required children in order and throws on the
 * first that is absent. Once built, the binding's fields are fixed and non-null, and getRoot
 * returns the ConstraintLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.web.WebNavigationView;

import wendu.dsbridge.DWebView;

public final class WebActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Toolbar actionBar;

  /**
   * Bound from R.id.loading_view rather than an id named after the field, so look for that id when
   * changing the layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final WebNavigationView navigationView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView webProviderTextView;

  /**
   * Typed as DWebView, so the view with id web_view must be that class or a subclass of it.
   */
  @NonNull
  public final DWebView webView;

  private WebActivityBinding(@NonNull ConstraintLayout root, @NonNull Toolbar actionBar,
      @NonNull ProgressBar progressBar, @NonNull ImageView moreButton,
      @NonNull WebNavigationView navigationView, @NonNull TextView titleTextView,
      @NonNull TextView webProviderTextView, @NonNull DWebView webView) {
    this.root = root;
    this.actionBar = actionBar;
    this.progressBar = progressBar;
    this.moreButton = moreButton;
    this.navigationView = navigationView;
    this.titleTextView = titleTextView;
    this.webProviderTextView = webProviderTextView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is domo_web_activity. Passing false keeps the inflater from attaching,
    // so attaching stays under the control of attachToParent below.
    View root = inflater.inflate(R.layout.domo_web_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups search only below rootView and run from action_bar to web_view. That order decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      WebNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.web_provider_text_view;
      TextView webProviderTextView = ViewBindings.findChildViewById(rootView, id);
      if (webProviderTextView == null) {
        break missingId;
      }

      id = R.id.web_view;
      DWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // All seven views have been found by this point; the root cast requires the layout's top
      // view to be a ConstraintLayout.
      return new WebActivityBinding((ConstraintLayout) rootView, actionBar, progressBar, moreButton,
          navigationView, titleTextView, webProviderTextView, webView);
    }
    // Example: if web_view alone is missing, the six earlier lookups succeed and id holds
    // R.id.web_view. The thrown message then carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
