/*
 * Binds the post editor layout to eleven typed references: the root and ten children. inflate
 * builds post_editor_activity, and bind resolves the ten required children under the
 * RelativeLayout root in a fixed order. The constructor then stores them in final fields. Nothing
 * is looked up again afterwards, so the fields keep pointing at the same views for the life of the
 * view tree. The first child that cannot be found stops binding with an exception naming its
 * resource.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talribex.community.R;
import com.talribex.community.createPost.PostEditorPublishButton;

public final class PostEditorActivityBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same object bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  /**
   * Resolved from activity_time_countdown_text_view; the field name differs from the resource
   * name, so search the layout for that id rather than for countdown_text.
   */
  @NonNull
  public final TextView countdownText;

  @NonNull
  public final LinearLayout activityTimeCountdownView;

  /**
   * Resolved from ai_artwork_top_button_container_view, not from an id matching the field name.
   */
  @NonNull
  public final LinearLayout topButtonContainer;

  /**
   * Resolved from ai_artwork_vip_text_view, a different view from the vip_icon_image_view and
   * vip_container_view children below.
   */
  @NonNull
  public final TextView vipText;

  @NonNull
  public final TextView domoCoinsTextView;

  /**
   * Typed as the custom PostEditorPublishButton, so the view declared under publish_button must be
   * that class or a subclass, or the generic assignment from findChildViewById fails with
   * ClassCastException.
   */
  @NonNull
  public final PostEditorPublishButton publishButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout vipContainerView;

  @NonNull
  public final ImageView vipIcon;

  private PostEditorActivityBinding(@NonNull RelativeLayout root, @NonNull TextView countdownText,
      @NonNull LinearLayout activityTimeCountdownView, @NonNull LinearLayout topButtonContainer,
      @NonNull TextView vipText, @NonNull TextView domoCoinsTextView,
      @NonNull PostEditorPublishButton publishButton, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 viewPager, @NonNull LinearLayout vipContainerView,
      @NonNull ImageView vipIcon) {
    this.root = root;
    this.countdownText = countdownText;
    this.activityTimeCountdownView = activityTimeCountdownView;
    this.topButtonContainer = topButtonContainer;
    this.vipText = vipText;
    this.domoCoinsTextView = domoCoinsTextView;
    this.publishButton = publishButton;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.vipContainerView = vipContainerView;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PostEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root, which bind needs;
    // attaching happens afterwards when requested.
    View root = inflater.inflate(R.layout.post_editor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostEditorActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order matters: if both toolbar and view_pager were missing, id would still hold
    // toolbar's id when the break fires, so only toolbar is named.
    missingId: {
      id = R.id.activity_time_countdown_text_view;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.activity_time_countdown_view;
      LinearLayout activityTimeCountdownView = ViewBindings.findChildViewById(rootView, id);
      if (activityTimeCountdownView == null) {
        break missingId;
      }

      id = R.id.ai_artwork_top_button_container_view;
      LinearLayout topButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topButtonContainer == null) {
        break missingId;
      }

      id = R.id.ai_artwork_vip_text_view;
      TextView vipText = ViewBindings.findChildViewById(rootView, id);
      if (vipText == null) {
        break missingId;
      }

      id = R.id.domo_coins_text_view;
      TextView domoCoinsTextView = ViewBindings.findChildViewById(rootView, id);
      if (domoCoinsTextView == null) {
        break missingId;
      }

      id = R.id.publish_button;
      PostEditorPublishButton publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vip_container_view;
      LinearLayout vipContainerView = ViewBindings.findChildViewById(rootView, id);
      if (vipContainerView == null) {
        break missingId;
      }

      id = R.id.vip_icon_image_view;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new PostEditorActivityBinding((RelativeLayout) rootView, countdownText, activityTimeCountdownView,
          topButtonContainer, vipText, domoCoinsTextView, publishButton, toolbar, viewPager,
          vipContainerView, vipIcon);
    }
    // id still holds the value from the lookup that failed, so getResourceName turns it into the
    // package-qualified entry, for example one ending in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
