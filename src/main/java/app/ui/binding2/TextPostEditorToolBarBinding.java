/*
 * Binds the text_post_editor_tool_bar layout, adding its image button and post-type switch into a
 * parent supplied by the caller. That parent then serves as the binding root. bind looks up the
 * two ids below it in order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class TextPostEditorToolBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView addImageButton;

  @NonNull
  public final LinearLayout switchPostTypeButton;

  private TextPostEditorToolBarBinding(@NonNull View rootView,
      @NonNull ImageView addImageButton, @NonNull LinearLayout switchPostTypeButton) {
    this.rootView = rootView;
    this.addImageButton = addImageButton;
    this.switchPostTypeButton = switchPostTypeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPostEditorToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime, since the @NonNull annotation alone does not.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views directly to parent. bind then searches the whole parent, so a
    // view already there with one of these ids can be matched.
    inflater.inflate(R.layout.text_post_editor_tool_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static TextPostEditorToolBarBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.add_image_button;
      ImageView addImageButton = ViewBindings.findChildViewById(rootView, id);
      if (addImageButton == null) {
        break missingId;
      }

      id = R.id.switch_post_type_button;
      LinearLayout switchPostTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (switchPostTypeButton == null) {
        break missingId;
      }

      // rootView stays uncast, so the root is whatever View was passed in. When called from
      // inflate, that is the parent.
      return new TextPostEditorToolBarBinding(rootView, addImageButton, switchPostTypeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
