/*
 * Binds the comment collection children layout into a parent the caller supplies, not into a root
 * of its own. inflate adds the layout's views to parent and then binds parent itself. As a result
 * getRoot returns the caller's ViewGroup, and the three text views are looked up beneath it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class CommentCollectionChildrenViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView commentTextView0;

  @NonNull
  public final TextView commentTextView1;

  @NonNull
  public final TextView totalTextView;

  private CommentCollectionChildrenViewBinding(@NonNull View rootView,
      @NonNull TextView commentTextView0, @NonNull TextView commentTextView1,
      @NonNull TextView totalTextView) {
    this.rootView = rootView;
    this.commentTextView0 = commentTextView0;
    this.commentTextView1 = commentTextView1;
    this.totalTextView = totalTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCollectionChildrenViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check names the
    // argument before the inflater is handed a null container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent when parent is non-null, so the views are
    // already in place when bind searches parent for them.
    inflater.inflate(R.layout.comment_collection_children_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentCollectionChildrenViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_text_view_0;
      TextView commentTextView0 = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView0 == null) {
        break missingId;
      }

      id = R.id.comment_text_view_1;
      TextView commentTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView1 == null) {
        break missingId;
      }

      id = R.id.total_text_view;
      TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTextView == null) {
        break missingId;
      }

      // The root is stored as a plain View with no cast, so bind accepts any container that holds
      // all three IDs.
      return new CommentCollectionChildrenViewBinding(rootView, commentTextView0, commentTextView1, totalTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
