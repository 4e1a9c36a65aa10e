/*
 * Wraps an inflated activity_image layout. The inflate overloads build the view tree and hand it
 * to bind, which finds the indicator, custom and pager views by id and stores them with the root
 * in final fields. The constructor is only reached after all three lookups succeed, so every field
 * is non-null.
 */
package app.imageviewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import net.mikaelzero.mojito.R;
import net.mikaelzero.mojito.tools.NoScrollViewPager;

/**
 * View binding for the {@code activity_image} layout.
 */

public final class ActivityImageBinding implements ViewBinding{


  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout indicatorLayout;

  @NonNull
  public final FrameLayout userCustomLayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout indicatorLayout, @NonNull FrameLayout userCustomLayout,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.userCustomLayout = userCustomLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater drops the root's own layout
   * parameters.
   */
  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout parameters;
    // attaching is the separate addView step below.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each break leaves the block with id still set to the view just missed, so later lookups are
    // skipped; if userCustomLayout is absent, viewPager is never searched and the message names
    // userCustomLayout.
    missingId: {
      id = R.id.indicatorLayout;
      FrameLayout indicatorLayout = (FrameLayout) rootView.findViewById(id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.userCustomLayout;
      FrameLayout userCustomLayout = (FrameLayout) rootView.findViewById(id);
      if (userCustomLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = (NoScrollViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a FrameLayout.
      return new ActivityImageBinding((FrameLayout) rootView, indicatorLayout, userCustomLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
