/*
 * Gives typed access to the nine required views of the comment_input_view layout, which is
 * inflated directly into a parent supplied by the caller instead of under a root of its own.
 * inflate attaches the layout's children to that parent and then calls bind on the parent, so the
 * binding's root is the parent. bind looks up each id in field order and either returns the
 * binding or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class CommentInputViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view was passed to bind. Through inflate it is the
   * parent, so getRoot returns a view the caller already owned.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bottomAddImageButton;

  @NonNull
  public final ConstraintLayout bottomMenuView;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final ImageView commentImageView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final TextView remainingCountTextView;

  @NonNull
  public final ImageView removeCommentImageButton;

  @NonNull
  public final TextView replyButton;

  @NonNull
  public final ImageView rightAddImageButton;

  private CommentInputViewBinding(@NonNull View rootView,
      @NonNull ImageView bottomAddImageButton, @NonNull ConstraintLayout bottomMenuView,
      @NonNull EditText commentEditText, @NonNull ImageView commentImageView,
      @NonNull ConstraintLayout containerView, @NonNull TextView remainingCountTextView,
      @NonNull ImageView removeCommentImageButton, @NonNull TextView replyButton,
      @NonNull ImageView rightAddImageButton) {
    this.rootView = rootView;
    this.bottomAddImageButton = bottomAddImageButton;
    this.bottomMenuView = bottomMenuView;
    this.commentEditText = commentEditText;
    this.commentImageView = commentImageView;
    this.containerView = containerView;
    this.remainingCountTextView = remainingCountTextView;
    this.removeCommentImageButton = removeCommentImageButton;
    this.replyButton = replyButton;
    this.rightAddImageButton = rightAddImageButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views have no root of their own to return. A
    // null parent fails with a NullPointerException whose message is parent, before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches, so the layout's children become
    // children of parent. Calling this twice on one parent adds a second copy of every view, and
    // the lookups by id then find only one of each.
    inflater.inflate(R.layout.comment_input_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentInputViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id is set before every lookup so that the code after the block can report which view was
    // absent. The order below decides which id is named when several are missing: with
    // comment_edit_text and reply_button both absent, the third lookup breaks and
    // comment_edit_text is reported.
    missingId: {
      id = R.id.bottom_add_image_button;
      ImageView bottomAddImageButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomAddImageButton == null) {
        break missingId;
      }

      id = R.id.bottom_menu_view;
      ConstraintLayout bottomMenuView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuView == null) {
        break missingId;
      }

      id = R.id.comment_edit_text;
      // The generic lookup casts to EditText at this assignment. A view with this id but of a
      // different class throws ClassCastException here instead of reaching the missing-id path.
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.comment_image_view;
      ImageView commentImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentImageView == null) {
        break missingId;
      }

      id = R.id.container_view;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.remaining_count_text_view;
      TextView remainingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainingCountTextView == null) {
        break missingId;
      }

      id = R.id.remove_comment_image_button;
      ImageView removeCommentImageButton = ViewBindings.findChildViewById(rootView, id);
      if (removeCommentImageButton == null) {
        break missingId;
      }

      id = R.id.reply_button;
      TextView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.right_add_image_button;
      ImageView rightAddImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rightAddImageButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the parent passed to bind becomes the
      // root.
      return new CommentInputViewBinding(rootView, bottomAddImageButton, bottomMenuView,
          commentEditText, commentImageView, containerView, remainingCountTextView,
          removeCommentImageButton, replyButton, rightAddImageButton);
    }
    // Reached only through a break. The numeric id is converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
