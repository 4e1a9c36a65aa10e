/*
 * Binds the link post editor layout, a scrolling root holding a title field, a link preview and a
 * Compose-backed tags button. inflate builds the tree and passes it to bind. bind looks up the
 * three children in order and throws, naming the first absent id.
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
import com.talribex.community.createPost.CreateLinkPostView;
import com.talribex.community.createPost.PostTitleEditTextView;

public final class LinkPostContentEditorBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ComposeView contentTagsButton;

  @NonNull
  public final CreateLinkPostView linkEditorPreview;

  @NonNull
  public final PostTitleEditTextView titleEditTextView;

  /**
   * Only bind calls this, after all three lookups succeed.
   */
  private LinkPostContentEditorBinding(@NonNull NestedScrollView rootView,
      @NonNull ComposeView contentTagsButton, @NonNull CreateLinkPostView linkEditorPreview,
      @NonNull PostTitleEditTextView titleEditTextView) {
    this.rootView = rootView;
    this.contentTagsButton = contentTagsButton;
    this.linkEditorPreview = linkEditorPreview;
    this.titleEditTextView = titleEditTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkPostContentEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkPostContentEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added manually, so the parent still supplies layout
    // params while bind receives the layout's own root.
    View root = inflater.inflate(R.layout.link_post_content_editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkPostContentEditorBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the exception below.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing id. With
    // content_tags_button and title_edit_text_view both absent, content_tags_button is reported
    // first.
    missingId: {
      id = R.id.content_tags_button;
      ComposeView contentTagsButton = ViewBindings.findChildViewById(rootView, id);
      if (contentTagsButton == null) {
        break missingId;
      }

      id = R.id.link_editor_preview_view;
      CreateLinkPostView linkEditorPreview = ViewBindings.findChildViewById(rootView, id);
      if (linkEditorPreview == null) {
        break missingId;
      }

      id = R.id.title_edit_text_view;
      PostTitleEditTextView titleEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleEditTextView == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a non-NestedScrollView root throws
      // ClassCastException here.
      return new LinkPostContentEditorBinding((NestedScrollView) rootView, contentTagsButton,
          linkEditorPreview, titleEditTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
