/*
 * Binds the self-post search screen. inflate creates search_self_posts_fragment, and bind finds
 * the app bar, cancel button, navigation bar, search view and view pager under the
 * ConstraintLayout root. It then keeps them in final fields. A missing child stops binding with an
 * exception that names the first absent id in that lookup order.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.talribex.community.R;
import com.talribex.uikit.SearchView;

public final class SearchSelfPostsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final Toolbar navigationBar;

  /**
   * SearchView here is the class imported from the uikit package, not the platform or AppCompat
   * widget, so the view under search_view must be that class.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ViewPager2 viewPager;

  private SearchSelfPostsFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull AppBarLayout appBar, @NonNull TextView cancelButton,
      @NonNull Toolbar navigationBar, @NonNull SearchView searchView,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.navigationBar = navigationBar;
    this.searchView = searchView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchSelfPostsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSelfPostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root; passing parent still lets the
    // inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.search_self_posts_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSelfPostsFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id set to that child's id; for example, if cancel_button
    // is absent, lookup stops there and navigation_bar, search_view and view_pager are never
    // searched.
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

      id = R.id.navigation_bar;
      Toolbar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must still be a ConstraintLayout for
      // the cast.
      return new SearchSelfPostsFragmentBinding((ConstraintLayout) rootView, appBar, cancelButton,
          navigationBar, searchView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
