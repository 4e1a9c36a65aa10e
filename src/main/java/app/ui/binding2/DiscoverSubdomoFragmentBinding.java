/*
 * Binds the discover_subdomo_fragment layout: a ConstraintLayout with a toolbar, a tab strip
 * inside its container, a topic menu button and a ViewPager2. inflate builds the tree and gives
 * the root to bind, which resolves the five children by id in order. bind either returns the
 * filled holder or throws, naming the first child it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;

public final class DiscoverSubdomoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * tabLayout and viewPager are held separately and nothing here links them, so pairing tabs with
   * pages is left to the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabLayoutContainerView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ImageView topicMenuButton;

  @NonNull
  public final ViewPager2 viewPager;

  private DiscoverSubdomoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout tabLayoutContainerView,
      @NonNull Toolbar toolBar, @NonNull ImageView topicMenuButton,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tabLayoutContainerView = tabLayoutContainerView;
    this.toolBar = toolBar;
    this.topicMenuButton = topicMenuButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverSubdomoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a supplied parent still
    // provides layout params, and a true attachToParent needs it non-null.
    View root = inflater.inflate(R.layout.discover_subdomo_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSubdomoFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each lookup first stores its id, so a break always leaves the id of the failing child for
    // the message below.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_container_view;
      LinearLayout tabLayoutContainerView = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainerView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.topic_menu_button;
      ImageView topicMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (topicMenuButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // This is the last lookup. If only view_pager is missing, the four earlier lookups succeed
      // and the exception reports the resource name of R.id.view_pager.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DiscoverSubdomoFragmentBinding((ConstraintLayout) rootView, tabLayout,
          tabLayoutContainerView, toolBar, topicMenuButton, viewPager);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
