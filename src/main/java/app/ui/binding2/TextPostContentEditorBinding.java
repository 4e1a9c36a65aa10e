/*
 * Binds the text post content editor layout, a ConstraintLayout root with a rich text view and an
 * editor toolbar, to two public final fields. inflate builds the tree, and bind looks up both
 * children by id. It returns a binding only when both exist and otherwise throws with the missing
 * id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.TextPostEditorToolBar;
import com.talribex.community.richtext.RichTextView;

public final class TextPostContentEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RichTextView editTextView;

  @NonNull
  public final TextPostEditorToolBar textEditorToolbar;

  private TextPostContentEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RichTextView editTextView, @NonNull TextPostEditorToolBar textEditorToolbar) {
    this.rootView = rootView;
    this.editTextView = editTextView;
    this.textEditorToolbar = textEditorToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPostContentEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextPostContentEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when parent is given, so parent only supplies layout params. addView
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.text_post_content_editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPostContentEditorBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds the resource to report.
    int id;
    // edit_text_view is checked first, so if both views are missing the message names
    // edit_text_view.
    missingId: {
      id = R.id.edit_text_view;
      RichTextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.text_editor_toolbar;
      TextPostEditorToolBar textEditorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textEditorToolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed.
      return new TextPostContentEditorBinding((ConstraintLayout) rootView, editTextView,
          textEditorToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
