/*
 * Binds the search_subdomo_posts_fragment layout to typed, final fields held with its
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind. bind looks up
 * five child views by id in field order and builds the binding through the private constructor
 * only if every lookup succeeds, so callers never see a null field. On the first miss it throws a
 * NullPointerException naming that id's resource.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.talribex.community.R;
import com.talribex.uikit.SearchView;

public final class SearchSubdomoPostsFragmentBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final Toolbar navigationBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ViewPager2 viewPager;

  private SearchSubdomoPostsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView cancelButton,
      @NonNull Toolbar navigationBar, @NonNull SearchView searchView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.navigationBar = navigationBar;
    this.searchView = searchView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSubdomoPostsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSubdomoPostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root rather than parent, which is what bind
    // must receive; a non-null parent still supplies layout params. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.search_subdomo_posts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSubdomoPostsFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view is named in the exception.
    int id;
    // Lookups stop at the first miss: if cancel_button and view_pager are both absent, the message
    // names cancel_button and view_pager is never searched for.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Toolbar here is the androidx.appcompat class, so a platform android.widget.Toolbar under
      // navigation_bar fails this cast with ClassCastException.
      Toolbar navigationBar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = (SearchView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of another class throws ClassCastException
      // even after all five children were found.
      return new SearchSubdomoPostsFragmentBinding((ConstraintLayout) rootView, appBar, cancelButton,
          navigationBar, searchView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
