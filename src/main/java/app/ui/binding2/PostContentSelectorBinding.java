/*
 * Binds the post_content_selector_view layout, which adds three selector item views, a prompt text
 * and a guideline into a parent supplied by the caller. inflate attaches the layout to that parent
 * and binds the parent itself. bind resolves the five required ids in order and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.PostContentSelectorItemView;

public final class PostContentSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PostContentSelectorItemView cellItem0;

  @NonNull
  public final PostContentSelectorItemView cellItem1;

  @NonNull
  public final PostContentSelectorItemView cellItem2;

  @NonNull
  public final TextView choosePostTypeTextView;

  /**
   * A Guideline is itself a View in the layout, so a missing guide fails binding like any visible
   * child.
   */
  @NonNull
  public final Guideline guide;

  private PostContentSelectorBinding(@NonNull View rootView,
      @NonNull PostContentSelectorItemView cellItem0,
      @NonNull PostContentSelectorItemView cellItem1,
      @NonNull PostContentSelectorItemView cellItem2, @NonNull TextView choosePostTypeTextView,
      @NonNull Guideline guide) {
    this.rootView = rootView;
    this.cellItem0 = cellItem0;
    this.cellItem1 = cellItem1;
    this.cellItem2 = cellItem2;
    this.choosePostTypeTextView = choosePostTypeTextView;
    this.guide = guide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PostContentSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop null at runtime, so a null parent is rejected here with
    // an exception named after the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A root is given without attachToRoot false, so the inflated views attach into parent. The
    // binding's root is therefore parent, not a newly created view.
    inflater.inflate(R.layout.post_content_selector_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PostContentSelectorBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The three cells are checked in index order 0, 1, 2. If only cell_item_1 is absent,
      // cell_item_0 passes and the exception names cell_item_1.
      id = R.id.cell_item_0;
      PostContentSelectorItemView cellItem0 = ViewBindings.findChildViewById(rootView, id);
      if (cellItem0 == null) {
        break missingId;
      }

      id = R.id.cell_item_1;
      PostContentSelectorItemView cellItem1 = ViewBindings.findChildViewById(rootView, id);
      if (cellItem1 == null) {
        break missingId;
      }

      id = R.id.cell_item_2;
      PostContentSelectorItemView cellItem2 = ViewBindings.findChildViewById(rootView, id);
      if (cellItem2 == null) {
        break missingId;
      }

      id = R.id.choose_post_type_text_view;
      TextView choosePostTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (choosePostTypeTextView == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      // No cast is applied to rootView, so bind accepts any View that contains the five ids.
      return new PostContentSelectorBinding(rootView, cellItem0, cellItem1, cellItem2,
          choosePostTypeTextView, guide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
