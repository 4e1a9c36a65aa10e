/*
 * Wraps the tab bar layout by inflating it and finding a separator and five tab item views under
 * its root. It holds each view in a final field so callers skip repeated lookups. Both inflate
 * overloads end in bind, which also works on a view inflated elsewhere. bind either returns an
 * instance with every field set or throws, so no field is null after construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.tabBar.TabBarItemView;

public final class MainTabBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root, because bind passes the cast rootView for both arguments; it is just a
   * public, typed handle to the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TabBarItemView tabAiHome;

  @NonNull
  public final TabBarItemView tabCommunity;

  @NonNull
  public final TabBarItemView tabHome;

  @NonNull
  public final TabBarItemView tabMe;

  @NonNull
  public final TabBarItemView tabNotification;

  /**
   * Private, so instances only come from bind, after every view has been found.
   */
  private MainTabBarBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull View separatorView, @NonNull TabBarItemView tabAiHome,
      @NonNull TabBarItemView tabCommunity, @NonNull TabBarItemView tabHome,
      @NonNull TabBarItemView tabMe, @NonNull TabBarItemView tabNotification) {
    this.root = root;
    this.container = container;
    this.separatorView = separatorView;
    this.tabAiHome = tabAiHome;
    this.tabCommunity = tabCommunity;
    this.tabHome = tabHome;
    this.tabMe = tabMe;
    this.tabNotification = tabNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout params and the returned view
   * stays the layout root; addView then attaches it by hand. When attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static MainTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_tabbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBarBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException, not the missing-id error.
    ConstraintLayout container = (ConstraintLayout) rootView;
    int id;
    // Each step stores its id before searching, so a break leaves id holding the id that failed.
    // Lookups run in alphabetical id order, and only the first missing view is reported.
    missingId: {
      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tab_ai_home;
      TabBarItemView tabAiHome = ViewBindings.findChildViewById(rootView, id);
      if (tabAiHome == null) {
        break missingId;
      }

      id = R.id.tab_community;
      TabBarItemView tabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tabCommunity == null) {
        break missingId;
      }

      id = R.id.tab_home;
      TabBarItemView tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_me;
      TabBarItemView tabMe = ViewBindings.findChildViewById(rootView, id);
      if (tabMe == null) {
        break missingId;
      }

      id = R.id.tab_notification;
      TabBarItemView tabNotification = ViewBindings.findChildViewById(rootView, id);
      if (tabNotification == null) {
        break missingId;
      }

      return new MainTabBarBinding((ConstraintLayout) rootView, container, separatorView,
          tabAiHome, tabCommunity, tabHome, tabMe, tabNotification);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
