/*
 * Wraps the rich_text_item_edit_text layout, whose root view is a RichTextEditText with no bound
 * children. Binding is therefore only a null check and a cast.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;
import com.talribex.community.richtext.RichTextEditText;

public final class RichTextItemEditTextBinding implements ViewBinding {
  @NonNull
  private final RichTextEditText rootView;

  private RichTextItemEditTextBinding(@NonNull RichTextEditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RichTextEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static RichTextItemEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichTextItemEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned View is the RichTextEditText itself, which bind then
    // casts. addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.rich_text_item_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichTextItemEditTextBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because the @NonNull annotation does not stop it at runtime. A
    // root of another type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RichTextItemEditTextBinding((RichTextEditText) rootView);
  }
}
