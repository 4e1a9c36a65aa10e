/*
 * Binds the comment_detail_view layout by inflating it straight into a caller-supplied parent
 * rather than into a root of its own. The parent becomes the binding's root and the starting point
 * for every child lookup. It gives typed access to the footer menu, header view, content and flag
 * text views, and the image and its container. There is no inflate overload without a parent,
 * because the layout's views are added directly to that parent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.post.detail.commentDetail.CommentDetailFooterView;
import com.talribex.community.userDetail.UserInfoHeaderView;

public final class CommentDetailViewBinding implements ViewBinding {
  /**
   * Holds the parent that inflate received, or whatever view was passed to bind, not a view
   * created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CommentDetailFooterView commentDetailBottomMenu;

  @NonNull
  public final ConstraintLayout commentImageContainerView;

  @NonNull
  public final ImageView commentImageView;

  @NonNull
  public final UserInfoHeaderView commentTopMenu;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView longPictureFlagView;

  /**
   * Unlike the other bindings here, the root is a plain View, so the constructor imposes no root
   * type.
   */
  private CommentDetailViewBinding(@NonNull View rootView,
      @NonNull CommentDetailFooterView commentDetailBottomMenu,
      @NonNull ConstraintLayout commentImageContainerView, @NonNull ImageView commentImageView,
      @NonNull UserInfoHeaderView commentTopMenu, @NonNull TextView contentTextView,
      @NonNull TextView longPictureFlagView) {
    this.rootView = rootView;
    this.commentDetailBottomMenu = commentDetailBottomMenu;
    this.commentImageContainerView = commentImageContainerView;
    this.commentImageView = commentImageView;
    this.commentTopMenu = commentTopMenu;
    this.contentTextView = contentTextView;
    this.longPictureFlagView = longPictureFlagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the layout's content to parent at once. bind then searches
   * from parent, so getRoot returns the caller's container.
   */
  @NonNull
  public static CommentDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at run time. This throws with the argument name, whereas a null
    // parent would otherwise inflate a detached tree and fail later inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.comment_detail_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentDetailViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Checked in declaration order, so with both comment_image_view and long_picture_flag_view
    // missing, comment_image_view is reported.
    missingId: {
      id = R.id.comment_detail_bottom_menu;
      CommentDetailFooterView commentDetailBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (commentDetailBottomMenu == null) {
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

      id = R.id.comment_top_menu;
      UserInfoHeaderView commentTopMenu = ViewBindings.findChildViewById(rootView, id);
      if (commentTopMenu == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.long_picture_flag_view;
      TextView longPictureFlagView = ViewBindings.findChildViewById(rootView, id);
      if (longPictureFlagView == null) {
        break missingId;
      }

      // No cast is applied to rootView here, so any view holding all six children can be bound.
      return new CommentDetailViewBinding(rootView, commentDetailBottomMenu, commentImageContainerView,
          commentImageView, commentTopMenu, contentTextView, longPictureFlagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
