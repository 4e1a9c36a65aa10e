/*
 * Binds the domo_tab_layout_bubble_custom_view layout by inflating it straight into a given
 * parent. After that, the layout's dot view and text view are found by searching the parent. bind
 * takes any root view, requires both TextViews to exist, and reports the first missing one by
 * resource name in a NullPointerException.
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

public final class DomoTabLayoutBubbleCustomViewBinding implements ViewBinding {
  /**
   * This holds the view that was given to bind; after inflate, that is the parent passed in.
   */
  @NonNull
  private final View root;

  @NonNull
  public final TextView dotView;

  @NonNull
  public final TextView textView;

  private DomoTabLayoutBubbleCustomViewBinding(@NonNull View root, @NonNull TextView dotView,
      @NonNull TextView textView) {
    this.root = root;
    this.dotView = dotView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DomoTabLayoutBubbleCustomViewBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.dot_view;
      TextView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // No root cast is done here, so the parent can be any ViewGroup.
      return new DomoTabLayoutBubbleCustomViewBinding(rootView, dotView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoTabLayoutBubbleCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent during inflation, which is why bind below searches parent
    // rather than a returned root.
    inflater.inflate(R.layout.domo_tab_layout_bubble_custom_view, parent);
    return bind(parent);
  }
}
