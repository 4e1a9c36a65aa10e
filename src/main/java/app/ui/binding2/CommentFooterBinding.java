/*
 * Binds the comment footer, whose layout is inflated straight into a parent the caller supplies,
 * so the binding's root is that parent rather than a view of its own. The single inflate overload
 * attaches the layout to parent and then binds parent. bind resolves five children, including a
 * custom vote control, and throws if any is absent. This binding has no overload that leaves the
 * views detached.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.common.VoteControl;

public final class CommentFooterBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final LinearLayout commentButtonContainerView;

  @NonNull
  public final ImageView commentButtonImageView;

  @NonNull
  public final TextView commentButtonTextView;

  @NonNull
  public final ImageView moderateButton;

  @NonNull
  public final VoteControl voteControl;

  private CommentFooterBinding(@NonNull View root,
      @NonNull LinearLayout commentButtonContainerView, @NonNull ImageView commentButtonImageView,
      @NonNull TextView commentButtonTextView, @NonNull ImageView moderateButton,
      @NonNull VoteControl voteControl) {
    this.root = root;
    this.commentButtonContainerView = commentButtonContainerView;
    this.commentButtonImageView = commentButtonImageView;
    this.commentButtonTextView = commentButtonTextView;
    this.moderateButton = moderateButton;
    this.voteControl = voteControl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CommentFooterBinding bind(@NonNull android.view.View view) {
    int id;
    // Each lookup runs only after the previous one succeeded. If both the text view and the
    // moderate button are missing, the error names only comment_button_text_view.
    missingId: {
      id = R.id.comment_button_container_view;
      LinearLayout commentButtonContainerView = ViewBindings.findChildViewById(view, id);
      if (commentButtonContainerView != null) {
        id = R.id.comment_button_image_view;
        ImageView commentButtonImageView = ViewBindings.findChildViewById(view, id);
        if (commentButtonImageView != null) {
          id = R.id.comment_button_text_view;
          TextView commentButtonTextView = ViewBindings.findChildViewById(view, id);
          if (commentButtonTextView != null) {
            id = R.id.moderate_button;
            ImageView moderateButton = ViewBindings.findChildViewById(view, id);
            if (moderateButton != null) {
              id = R.id.vote_control;
              VoteControl voteControl = ViewBindings.findChildViewById(view, id);
              if (voteControl != null) {
                // No cast is needed, because the passed view itself becomes the root whatever its
                // type.
                return new CommentFooterBinding(view, commentButtonContainerView, commentButtonImageView, commentButtonTextView, moderateButton, voteControl);
              }
            }
          }
        }
      }
      break missingId;
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand despite the annotation, so a null parent fails with the message "parent"
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag adds the layout's views to parent, which
    // is why parent is what gets bound next.
    inflater.inflate(R.layout.comment_footer_view, parent);
    return bind(parent);
  }
}
