/*
 * Gives typed access to the four child views of the comment_detail_origin_post_header_item layout
 * and to its ConstraintLayout root. The inflate overloads build the layout, optionally add it to a
 * parent, and then hand the new root to bind. Callers can also call bind directly on a view tree
 * that already exists. bind looks up each child by id in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names that id.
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

public final class CommentDetailOriginPostHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView collapsedArrowImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView originPostButton;

  @NonNull
  public final TextView textView;

  private CommentDetailOriginPostHeaderItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView collapsedArrowImageView, @NonNull ImageView imageView,
      @NonNull TextView originPostButton, @NonNull TextView textView) {
    this.root = root;
    this.collapsedArrowImageView = collapsedArrowImageView;
    this.imageView = imageView;
    this.originPostButton = originPostButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentDetailOriginPostHeaderItemBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the exception.
    int id;
    // The labeled block gives every failed lookup one exit: break skips the constructor call and
    // falls through to the error path below. The method returns from inside the block only when
    // all four lookups succeed.
    missingId: {
      id = R.id.collapsed_arrow_image_view;
      ImageView collapsedArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.origin_post_button;
      TextView originPostButton = ViewBindings.findChildViewById(rootView, id);
      if (originPostButton == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; that cast is
      // what lets getRoot return the narrower type.
      return new CommentDetailOriginPostHeaderItemBinding((ConstraintLayout) rootView,
          collapsedArrowImageView, imageView, originPostButton, textView);
    }
    // Only a break reaches this line, so id still holds the id that failed. getResourceName turns
    // it into text of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommentDetailOriginPostHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailOriginPostHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent build layout params for the
    // root. Adding the root by hand afterwards keeps the returned root as the view that bind sees.
    // If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.comment_detail_origin_post_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
