/*
 * Binds the tab fragment layout to typed fields. These are a toolbar, create and create-post
 * buttons, an open-in-app button, a search bar, a TabLayout inside its container, a loading view
 * and a ViewPager2. Callers get an instance through inflate, which inflates the layout and passes
 * its root to bind, or call bind directly on an inflated view. bind resolves all nine ids in a
 * fixed order and builds the binding only if each one is found, so every public field is non-null.
 * The first missing id ends binding with an exception that names it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talribex.community.R;
import com.talribex.community.SubdomosLoadingView;
import com.talribex.community.share.OpenInAppButtonView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file {@code subdomo_tab_fragment.xml}.
 */
public final class SubdomoTabFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * The {@code action_bar} view.
   */
  @NonNull
  public final Toolbar actionBar;

  /**
   * The {@code create_button} view.
   */
  @NonNull
  public final TextView createButton;

  /**
   * The {@code create_post_button} view.
   */
  @NonNull
  public final ImageView createPostButton;

  /**
   * The {@code open_in_app_button} view.
   */
  @NonNull
  public final OpenInAppButtonView openInAppButton;

  /**
   * The {@code search_view} view.
   */
  @NonNull
  public final LinearLayout searchView;

  /**
   * The {@code tab_layout} view.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * The {@code tab_layout_container_view} view.
   */
  @NonNull
  public final FrameLayout tabLayoutContainer;

  /**
   * The {@code tab_loading_view} view.
   */
  @NonNull
  public final SubdomosLoadingView tabLoadingView;

  /**
   * The {@code view_pager} view.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so that bind, which null-checks each view first, is its only caller.
   */
  private SubdomoTabFragmentBinding(@NonNull ConstraintLayout root, @NonNull Toolbar actionBar,
      @NonNull TextView createButton, @NonNull ImageView createPostButton,
      @NonNull OpenInAppButtonView openInAppButton, @NonNull LinearLayout searchView,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout tabLayoutContainer,
      @NonNull SubdomosLoadingView tabLoadingView, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.actionBar = actionBar;
    this.createButton = createButton;
    this.createPostButton = createPostButton;
    this.openInAppButton = openInAppButton;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.tabLayoutContainer = tabLayoutContainer;
    this.tabLoadingView = tabLoadingView;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomoTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the result is the layout root rather than parent; attachment is done
    // by hand afterwards.
    View root = inflater.inflate(R.layout.subdomo_tab_fragment, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoTabFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // id is assigned before each lookup, so when a view is absent the break leaves id on it. For
    // example, if tab_layout is missing, the first five lookups succeed and the sixth exits with
    // id equal to R.id.tab_layout.
    missingId: {
      id = R.id.action_bar;
      // Each cast assumes the view under that id has the declared class; a different class throws
      // ClassCastException, not the missing-view error.
      Toolbar actionBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.create_button;
      TextView createButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.create_post_button;
      ImageView createPostButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (createPostButton == null) {
        break missingId;
      }

      id = R.id.open_in_app_button;
      OpenInAppButtonView openInAppButton = (OpenInAppButtonView) ViewBindings.findChildViewById(rootView, id);
      if (openInAppButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      LinearLayout searchView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_container_view;
      FrameLayout tabLayoutContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.tab_loading_view;
      SubdomosLoadingView tabLoadingView = (SubdomosLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (tabLoadingView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeed; it also requires rootView to be a
      // ConstraintLayout.
      return new SubdomoTabFragmentBinding((ConstraintLayout) rootView, actionBar, createButton,
          createPostButton, openInAppButton, searchView, tabLayout, tabLayoutContainer,
          tabLoadingView, viewPager);
    }
    // getResourceName converts the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
