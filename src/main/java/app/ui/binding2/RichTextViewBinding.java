/*
 * Wraps the rich_text_view layout, whose root is itself a RichTextRecyclerView, so the binding
 * exposes only that root and has no child views. inflate builds the layout, optionally adds it to
 * a parent, and then binds it. bind only checks the root for null and casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;
import com.talribex.community.richtext.RichTextRecyclerView;

public final class RichTextViewBinding implements ViewBinding {
  @NonNull
  private final RichTextRecyclerView root;

  private RichTextViewBinding(@NonNull RichTextRecyclerView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RichTextRecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static RichTextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view passed in must be a RichTextRecyclerView, or this cast throws ClassCastException.
    return new RichTextViewBinding((RichTextRecyclerView) rootView);
  }

  @NonNull
  public static RichTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.rich_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
