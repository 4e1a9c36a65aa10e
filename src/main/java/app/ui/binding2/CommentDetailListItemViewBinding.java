/*
 * Holds direct references to the views of one comment detail list item: a header, text content, an
 * image with its container and long-picture flag, a footer and a separator. inflate builds the
 * layout and passes it to bind. bind looks up each required child by id and constructs the binding
 * only when all seven are present. Otherwise it throws, naming the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.post.detail.CommentFooterView;
import com.talribex.community.post.detail.CommentHeaderView;

public final class CommentDetailListItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final CommentFooterView commentFooterView;

  @NonNull
  public final CommentHeaderView headerView;

  @NonNull
  public final ConstraintLayout commentImageContainerView;

  @NonNull
  public final ImageView commentImageView;

  /**
   * Bound from long_picture_flag_view.
   */
  @NonNull
  public final TextView longPictureFlag;

  @NonNull
  public final View separator;

  private CommentDetailListItemViewBinding(@NonNull ConstraintLayout root,
      @NonNull TextView contentView, @NonNull CommentFooterView commentFooterView,
      @NonNull CommentHeaderView headerView, @NonNull ConstraintLayout commentImageContainerView,
      @NonNull ImageView commentImageView, @NonNull TextView longPictureFlag, @NonNull View separator) {
    this.root = root;
    this.contentView = contentView;
    this.commentFooterView = commentFooterView;
    this.headerView = headerView;
    this.commentImageContainerView = commentImageContainerView;
    this.commentImageView = commentImageView;
    this.longPictureFlag = longPictureFlag;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentDetailListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent only supplies layout parameters and the item's own
    // root comes back for bind.
    View root = inflater.inflate(R.layout.comment_detail_list_item_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailListItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in id-name order and stop at the first absent view. The break skips the return
    // and falls through to the exception, with id still holding the failed lookup. For example, if
    // comment_footer_view is missing, id equals R.id.comment_footer_view and the later views are
    // never checked.
    missingId: {
      id = R.id.comment_content_view;
      // findChildViewById searches below rootView, so the root itself cannot match. A view found
      // with the wrong type fails with ClassCastException at this assignment.
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.comment_footer_view;
      CommentFooterView commentFooterView = ViewBindings.findChildViewById(rootView, id);
      if (commentFooterView == null) {
        break missingId;
      }

      id = R.id.comment_header_view;
      CommentHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.comment_image_container_view;
      ConstraintLayout commentImageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (commentImageContainerView == null) {
        break missingId;
      }

      id = R.id.comment_image_view;
      ImageView commentImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentImageView == null) {
        break missingId;
      }

      id = R.id.long_picture_flag_view;
      TextView longPictureFlag = ViewBindings.findChildViewById(rootView, id);
      if (longPictureFlag == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The layout's top view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CommentDetailListItemViewBinding((ConstraintLayout) rootView, contentView,
          commentFooterView, headerView, commentImageContainerView, commentImageView, longPictureFlag, separator);
    }
    // getResourceName returns the full package:type/entry name, so the message ends in, for
    // example, id/comment_footer_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
