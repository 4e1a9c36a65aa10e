/*
 * Binds the post_to_subdomo_group_view layout: a ConstraintLayout root with a required
 * RecyclerView and a required TextView. The inflate overloads build the tree and pass its root to
 * bind. bind checks both ids in order and throws a NullPointerException naming the first one
 * missing. It then builds the holder through the private constructor, so both fields are non-null
 * whenever a holder exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class PostToSubdomoGroupBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  /**
   * Found through R.id.recycler_view, the same id constant that SubdomoTabRankingBinding looks up.
   * The lookup is limited to the given rootView, so each holder finds the view inside its own
   * tree.
   */
  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final TextView titleTextView;

  private PostToSubdomoGroupBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull RecyclerView recyclerView,
      @androidx.annotation.NonNull TextView titleTextView) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static PostToSubdomoGroupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PostToSubdomoGroupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout root even when a parent is given. That
    // parent only supplies layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.post_to_subdomo_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PostToSubdomoGroupBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    // recycler_view is checked first. If it is missing, title_text_view is never looked up, and
    // the exception names recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is cast, not searched, so the layout root has to be a ConstraintLayout or this
      // line throws ClassCastException.
      return new PostToSubdomoGroupBinding((ConstraintLayout) rootView, recyclerView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
