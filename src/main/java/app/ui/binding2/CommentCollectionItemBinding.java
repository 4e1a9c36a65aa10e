/*
 * Binds the comment_collection_item_view layout, a RelativeLayout holding a comment's header,
 * text, image block with its flag, children list, footer and separator. inflate creates the tree
 * and passes its root to bind, which resolves eight children by id in a fixed order and builds the
 * holder only when all of them are present. Callers then reach the views through the public final
 * fields, which are set once in the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.post.detail.CommentCollectionChildrenView;
import com.talribex.community.post.detail.CommentFooterView;
import com.talribex.community.post.detail.CommentHeaderView;

public final class CommentCollectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommentCollectionChildrenView commentChildrenView;

  @NonNull
  public final TextView commentContentView;

  @NonNull
  public final CommentFooterView commentFooterView;

  @NonNull
  public final CommentHeaderView commentHeaderView;

  @NonNull
  public final ConstraintLayout commentImageContainerView;

  @NonNull
  public final ImageView commentImageView;

  @NonNull
  public final TextView longPictureFlagView;

  /**
   * Typed as plain View, so a widget of any class under separator_view satisfies the lookup.
   */
  @NonNull
  public final View separatorView;

  private CommentCollectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CommentCollectionChildrenView commentChildrenView,
      @NonNull TextView commentContentView, @NonNull CommentFooterView commentFooterView,
      @NonNull CommentHeaderView commentHeaderView,
      @NonNull ConstraintLayout commentImageContainerView, @NonNull ImageView commentImageView,
      @NonNull TextView longPictureFlagView, @NonNull View separatorView) {
    this.rootView = rootView;
    this.commentChildrenView = commentChildrenView;
    this.commentContentView = commentContentView;
    this.commentFooterView = commentFooterView;
    this.commentHeaderView = commentHeaderView;
    this.commentImageContainerView = commentImageContainerView;
    this.commentImageView = commentImageView;
    this.longPictureFlagView = longPictureFlagView;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; passing false keeps the returned
    // view the layout root that bind expects.
    View root = inflater.inflate(R.layout.comment_collection_item_view, parent, false);
    // A true value requires a non-null parent; the one-argument inflate never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentCollectionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets each failed lookup leave with a break and fall through to the shared
    // error path below, instead of repeating the throw eight times.
    missingId: {
      id = R.id.comment_children_view;
      // findChildViewById returns null when no view with this id exists under rootView. The result
      // type is inferred from the assignment, so a view of the wrong class surfaces as a
      // ClassCastException rather than as null.
      CommentCollectionChildrenView commentChildrenView = ViewBindings.findChildViewById(rootView, id);
      if (commentChildrenView == null) {
        break missingId;
      }

      id = R.id.comment_content_view;
      TextView commentContentView = ViewBindings.findChildViewById(rootView, id);
      if (commentContentView == null) {
        break missingId;
      }

      id = R.id.comment_footer_view;
      CommentFooterView commentFooterView = ViewBindings.findChildViewById(rootView, id);
      if (commentFooterView == null) {
        break missingId;
      }

      id = R.id.comment_header_view;
      CommentHeaderView commentHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (commentHeaderView == null) {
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
      TextView longPictureFlagView = ViewBindings.findChildViewById(rootView, id);
      if (longPictureFlagView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the RelativeLayout cast still throws if the
      // layout root is of another type.
      return new CommentCollectionItemBinding((RelativeLayout) rootView, commentChildrenView,
          commentContentView, commentFooterView, commentHeaderView, commentImageContainerView,
          commentImageView, longPictureFlagView, separatorView);
    }
    // id holds the last id tried, which is the missing one. If comment_header_view is absent, the
    // first three lookups pass, id becomes R.id.comment_header_view, and the exception names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
