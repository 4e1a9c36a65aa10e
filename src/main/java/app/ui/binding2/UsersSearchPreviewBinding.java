/*
 * Binds domo_users_search_preview_fragment to an app bar, cancel button, navigation bar, search
 * tips text and tips container, a search view and a container reference. inflate builds the tree,
 * and bind looks the children up under the ConstraintLayout root. The container field is the root
 * itself, so root and container point at the same object. The first missing child ends binding
 * with an exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talribex.community.R;
import com.talribex.uikit.SearchView;

public final class UsersSearchPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView cancelButton;

  /**
   * Same object as root: bind assigns it from the root cast, so it has no separate lookup and can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Toolbar navigationBar;

  @NonNull
  public final TextView searchTipsText;

  @NonNull
  public final LinearLayout searchTipsView;

  @NonNull
  public final SearchView searchView;

  private UsersSearchPreviewBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull TextView cancelButton, @NonNull ConstraintLayout container,
      @NonNull Toolbar navigationBar, @NonNull TextView searchTipsText,
      @NonNull LinearLayout searchTipsView, @NonNull SearchView searchView) {
    this.root = root;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.container = container;
    this.navigationBar = navigationBar;
    this.searchTipsText = searchTipsText;
    this.searchTipsView = searchTipsView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UsersSearchPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersSearchPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs from the class name; inflating without attaching keeps the
    // returned view the layout root.
    View root = inflater.inflate(R.layout.domo_users_search_preview_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersSearchPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children and their descendants, so the root's
      // own id would not be found; the root is cast directly instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.navigation_bar;
      Toolbar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.search_tips_text_view;
      TextView searchTipsText = ViewBindings.findChildViewById(rootView, id);
      if (searchTipsText == null) {
        break missingId;
      }

      // search_tips_view is the LinearLayout holder and search_tips_text_view the TextView; each
      // is required separately.
      id = R.id.search_tips_view;
      LinearLayout searchTipsView = ViewBindings.findChildViewById(rootView, id);
      if (searchTipsView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // root and container receive the same cast view, so the two fields refer to one object.
      return new UsersSearchPreviewBinding((ConstraintLayout) rootView, appBar, cancelButton,
          container, navigationBar, searchTipsText, searchTipsView, searchView);
    }
    // If app_bar is missing, id is R.id.app_bar here and the message names app_bar, even when
    // later children are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
