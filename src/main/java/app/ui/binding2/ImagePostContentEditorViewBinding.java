/*
 * Binds the image post content editor layout: a NestedScrollView holding a ComposeView for content
 * tags, a MultiImagePickerView and a PostTitleEditTextView. Either inflate path builds the tree
 * and defers to bind. bind resolves the three children by ID in a fixed order and returns a holder
 * that exposes them as final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.MultiImagePickerView;
import com.talribex.community.createPost.PostTitleEditTextView;

public final class ImagePostContentEditorViewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This binding only locates the view and sets no Compose content on it.
   */
  @NonNull
  public final ComposeView contentTagsButton;

  @NonNull
  public final MultiImagePickerView imagePickerView;

  @NonNull
  public final PostTitleEditTextView titleEditTextView;

  private ImagePostContentEditorViewBinding(@NonNull NestedScrollView rootView,
      @NonNull ComposeView contentTagsButton, @NonNull MultiImagePickerView imagePickerView,
      @NonNull PostTitleEditTextView titleEditTextView) {
    this.rootView = rootView;
    this.contentTagsButton = contentTagsButton;
    this.imagePickerView = imagePickerView;
    this.titleEditTextView = titleEditTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePostContentEditorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePostContentEditorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_post_content_editor_view, parent, false);
    // Adding the root after inflation, rather than passing true to the inflater, keeps the
    // returned view the inflated root. That way bind always receives the NestedScrollView and not
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePostContentEditorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_tags_button;
      ComposeView contentTagsButton = ViewBindings.findChildViewById(rootView, id);
      if (contentTagsButton == null) {
        break missingId;
      }

      id = R.id.image_picker_view;
      MultiImagePickerView imagePickerView = ViewBindings.findChildViewById(rootView, id);
      if (imagePickerView == null) {
        break missingId;
      }

      id = R.id.title_edit_text_view;
      PostTitleEditTextView titleEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleEditTextView == null) {
        break missingId;
      }

      // This cast succeeds only if the root is a NestedScrollView. A different root type throws
      // ClassCastException even though every child was found.
      return new ImagePostContentEditorViewBinding((NestedScrollView) rootView, contentTagsButton,
          imagePickerView, titleEditTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
