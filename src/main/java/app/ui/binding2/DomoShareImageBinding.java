/*
 * Binds the domo_share_image_activity layout, whose RelativeLayout root holds a scroll view, a
 * card container and a share platform view. bind resolves three child ids in order and takes the
 * container field straight from the root. It throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.share.DomoSharePlatformView;

public final class DomoShareImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout cardContainerView;

  @NonNull
  public final DomoSharePlatformView platformView;

  /**
   * Refers to the same RelativeLayout as rootView, since bind sets both from the root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ScrollView scrollView;

  private DomoShareImageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout cardContainerView, @NonNull DomoSharePlatformView platformView,
      @NonNull RelativeLayout container, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.cardContainerView = cardContainerView;
    this.platformView = platformView;
    this.container = container;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_share_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoShareImageBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.card_container_view;
      FrameLayout cardContainerView = ViewBindings.findChildViewById(rootView, id);
      if (cardContainerView == null) {
        break missingId;
      }

      id = R.id.platform_view;
      DomoSharePlatformView platformView = ViewBindings.findChildViewById(rootView, id);
      if (platformView == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up. findChildViewById
      // searches only below rootView and would not match the root's own id.
      RelativeLayout container = (RelativeLayout) rootView;

      // scroll_view is checked after the cast, so a missing scroll view is reported only when
      // card_container_view and platform_view were both found.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView and container receive the same cast root. A root that is not a RelativeLayout has
      // already thrown ClassCastException at the container cast.
      return new DomoShareImageBinding((RelativeLayout) rootView, cardContainerView, platformView,
          container, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
