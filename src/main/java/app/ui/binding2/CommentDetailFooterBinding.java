/*
 * Binds the comment detail footer, exposing a comment button and a moderate button, each a
 * container with an image and a text child, plus a vote control. inflate builds the tree and
 * passes it to bind. bind looks up each child by id in a fixed order and throws, naming the first
 * id it cannot find. container is not looked up; it is the root itself cast to RelativeLayout, so
 * container and getRoot() return the same object.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.common.VoteControl;

public final class CommentDetailFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout commentButton;

  @NonNull
  public final ImageView commentButtonImage;

  @NonNull
  public final TextView commentButtonText;

  @NonNull
  public final LinearLayout moderateButton;

  @NonNull
  public final ImageView moderateButtonImage;

  @NonNull
  public final TextView moderateButtonText;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final VoteControl voteControl;

  /**
   * Only bind calls this, once every child has been found; rootView and container receive the same
   * reference.
   */
  private CommentDetailFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout commentButton, @NonNull ImageView commentButtonImage,
      @NonNull TextView commentButtonText, @NonNull LinearLayout moderateButton,
      @NonNull ImageView moderateButtonImage, @NonNull TextView moderateButtonText,
      @NonNull RelativeLayout container, @NonNull VoteControl voteControl) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.commentButtonImage = commentButtonImage;
    this.commentButtonText = commentButtonText;
    this.moderateButton = moderateButton;
    this.moderateButtonImage = moderateButtonImage;
    this.moderateButtonText = moderateButtonText;
    this.container = container;
    this.voteControl = voteControl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDetailFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand, so the parent still supplies layout params
    // and bind gets the layout's own root. A non-null parent is needed when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.comment_detail_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailFooterBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the exception below.
    int id;
    // id tracks the lookup in progress, so the thrown message names the failing view. If
    // moderate_button and vote_control are both absent, moderate_button is reported, because it is
    // checked earlier.
    missingId: {
      id = R.id.comment_button;
      LinearLayout commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.comment_button_image_view;
      ImageView commentButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (commentButtonImage == null) {
        break missingId;
      }

      id = R.id.comment_button_text_view;
      TextView commentButtonText = ViewBindings.findChildViewById(rootView, id);
      if (commentButtonText == null) {
        break missingId;
      }

      id = R.id.moderate_button;
      LinearLayout moderateButton = ViewBindings.findChildViewById(rootView, id);
      if (moderateButton == null) {
        break missingId;
      }

      id = R.id.moderate_button_image_view;
      ImageView moderateButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (moderateButtonImage == null) {
        break missingId;
      }

      id = R.id.moderate_button_text_view;
      TextView moderateButtonText = ViewBindings.findChildViewById(rootView, id);
      if (moderateButtonText == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after the six button children are found but before vote_control is
      // checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.vote_control;
      VoteControl voteControl = ViewBindings.findChildViewById(rootView, id);
      if (voteControl == null) {
        break missingId;
      }

      return new CommentDetailFooterBinding((RelativeLayout) rootView, commentButton,
          commentButtonImage, commentButtonText, moderateButton, moderateButtonImage,
          moderateButtonText, container, voteControl);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
