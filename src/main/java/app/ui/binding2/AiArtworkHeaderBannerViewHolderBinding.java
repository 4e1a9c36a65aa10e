/*
 * Wraps the banner layout's view tree and holds typed references to six of its views, so callers
 * reach them without repeated lookups. Either inflate overload builds the tree from
 * ai_artwork_header_banner_view_holder and hands it to bind, which finds each view by ID and
 * returns an instance only when all six are present. bind can also wrap a tree inflated elsewhere.
 * The root must be a RelativeLayout, or the cast in bind fails.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AiArtworkHeaderBannerViewHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout contentContainerView;

  @NonNull
  public final LinearLayout flatTextContainerView;

  @NonNull
  public final TextView prefixTextView;

  @NonNull
  public final TextView timeTextView;

  private AiArtworkHeaderBannerViewHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bannerImageView, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout contentContainerView,
      @NonNull LinearLayout flatTextContainerView, @NonNull TextView prefixTextView,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.closeButton = closeButton;
    this.contentContainerView = contentContainerView;
    this.flatTextContainerView = flatTextContainerView;
    this.prefixTextView = prefixTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiArtworkHeaderBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes are not applied until some
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiArtworkHeaderBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and then adds the view by hand. The parent is still
    // passed so the root gets layout params that fit it. When attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.ai_artwork_header_banner_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiArtworkHeaderBannerViewHolderBinding bind(@NonNull View rootView) {
    // viewId is reassigned before each lookup, so when a lookup returns null it still holds the ID
    // that failed, and the nesting stops at that first gap. For example, with close_button absent,
    // viewId is R.id.close_button when control reaches the throw, and the later lookups never run.
    int viewId = R.id.banner_image_view;
    ImageView bannerImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
    if (bannerImageView != null) {
      viewId = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (closeButton != null) {
        viewId = R.id.content_container_view;
        ConstraintLayout contentContainerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (contentContainerView != null) {
          viewId = R.id.flat_text_container_view;
          LinearLayout flatTextContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
          if (flatTextContainerView != null) {
            viewId = R.id.prefix_text_view;
            TextView prefixTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (prefixTextView != null) {
              viewId = R.id.time_text_view;
              TextView timeTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
              if (timeTextView != null) {
                return new AiArtworkHeaderBannerViewHolderBinding((RelativeLayout) rootView, bannerImageView,
                    closeButton, contentContainerView, flatTextContainerView, prefixTextView,
                    timeTextView);
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup. getResourceName gives the name in package:type/entry form,
    // so the message names the missing view's ID as written in the layout.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
