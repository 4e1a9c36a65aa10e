/*
 * Binds the views of the create_link_post_view layout to typed fields, so callers can reach the
 * link input row and the link preview without looking them up by id. inflate adds the layout's
 * views straight into a container the caller supplies, then hands that container to bind, so the
 * container becomes the binding's root. bind looks up six child views in a fixed order and builds
 * the binding only when every one is found. The first absent id ends the search and is reported in
 * a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.url.LinkPreviewCardView;

public final class CreateLinkPostViewBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind. When the binding comes from inflate, this is the
   * caller's container, not a view the layout created.
   */
  @androidx.annotation.NonNull  private final View rootView;

  @androidx.annotation.NonNull  public final ImageView addLinkIcon;

  @androidx.annotation.NonNull  public final LinearLayout createPostLinkInputButton;

  @androidx.annotation.NonNull  public final LinearLayout createPostLinkPreviewViewContainer;

  @androidx.annotation.NonNull  public final TextView linkInputButtonText;

  @androidx.annotation.NonNull  public final TextView linkPreviewTextView;

  /**
   * Must be a LinkPreviewCardView in the layout. The generic lookup in bind casts without a check
   * of its own, so a view of another class under link_preview_view surfaces as a
   * ClassCastException at the assignment.
   */
  @androidx.annotation.NonNull  public final LinkPreviewCardView linkPreviewView;

  private CreateLinkPostViewBinding( @androidx.annotation.NonNull View rootView,
      @androidx.annotation.NonNull ImageView addLinkIcon,
      @androidx.annotation.NonNull LinearLayout createPostLinkInputButton,
      @androidx.annotation.NonNull LinearLayout createPostLinkPreviewViewContainer,
      @androidx.annotation.NonNull TextView linkInputButtonText,
      @androidx.annotation.NonNull TextView linkPreviewTextView,
      @androidx.annotation.NonNull LinkPreviewCardView linkPreviewView) {
    this.rootView = rootView;
    this.addLinkIcon = addLinkIcon;
    this.createPostLinkInputButton = createPostLinkInputButton;
    this.createPostLinkPreviewViewContainer = createPostLinkPreviewViewContainer;
    this.linkInputButtonText = linkInputButtonText;
    this.linkPreviewTextView = linkPreviewTextView;
    this.linkPreviewView = linkPreviewView;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CreateLinkPostViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull ViewGroup container) {
    // The parameter is annotated non-null, but the check still runs, so a null container fails at
    // once with the message parent before any inflating starts.
    if (container == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null container, this two-argument form attaches the inflated views to it. Its
    // return value is not kept because bind reads from container itself.
    inflater.inflate(R.layout.create_link_post_view, container);
    return bind(container);
  }

  @androidx.annotation.NonNull
  public static CreateLinkPostViewBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.add_link_icon;
      ImageView addLinkIcon = ViewBindings.findChildViewById(rootView, id);
      if (addLinkIcon == null) {
        break missingId;
      }

      id = R.id.create_post_link_input_button;
      LinearLayout createPostLinkInputButton = ViewBindings.findChildViewById(rootView, id);
      if (createPostLinkInputButton == null) {
        break missingId;
      }

      id = R.id.create_post_link_preview_view_container;
      LinearLayout createPostLinkPreviewViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (createPostLinkPreviewViewContainer == null) {
        break missingId;
      }

      id = R.id.link_input_button_text;
      TextView linkInputButtonText = ViewBindings.findChildViewById(rootView, id);
      if (linkInputButtonText == null) {
        break missingId;
      }

      id = R.id.link_preview_text_view;
      TextView linkPreviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkPreviewTextView == null) {
        break missingId;
      }

      id = R.id.link_preview_view;
      LinkPreviewCardView linkPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (linkPreviewView == null) {
        break missingId;
      }

      return new CreateLinkPostViewBinding(rootView, addLinkIcon, createPostLinkInputButton,
          createPostLinkPreviewViewContainer, linkInputButtonText, linkPreviewTextView,
          linkPreviewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
