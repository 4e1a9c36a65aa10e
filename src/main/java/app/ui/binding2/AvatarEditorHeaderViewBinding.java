/*
 * Binds the avatar_editor_header_view layout to typed, final fields kept alongside its
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind. bind looks up
 * each child by id in a fixed order and calls the private constructor only when all five are
 * found, so no field of a returned binding is null. The first missing id stops the lookups and is
 * reported in a NullPointerException built from its resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarEditorControl;

import cool.domo.avatar.DomoAvatarView;

public final class AvatarEditorHeaderViewBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DomoAvatarView avatarView;

  @NonNull
  public final AvatarEditorControl editorControl;

  @NonNull
  public final ImageView randomButton;

  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final ImageView shareButton;

  private AvatarEditorHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DomoAvatarView avatarView, @NonNull AvatarEditorControl editorControl,
      @NonNull ImageView randomButton, @NonNull ImageView resetButton,
      @NonNull ImageView shareButton) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.editorControl = editorControl;
    this.randomButton = randomButton;
    this.resetButton = resetButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarEditorHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarEditorHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent, which bind requires;
    // parent, when given, still provides layout params. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.avatar_editor_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarEditorHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view is named in the exception.
    int id;
    // Lookups run in field order and stop at the first miss, so if reset_button and share_button
    // are both absent the exception names reset_button and share_button is never checked.
    missingId: {
      id = R.id.avatar_view;
      // Each result is cast to its field's type, so a view that has the right id but a different
      // class throws ClassCastException here instead of the missing-view error.
      DomoAvatarView avatarView = (DomoAvatarView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.editor_control;
      AvatarEditorControl editorControl = (AvatarEditorControl) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editorControl == null) {
        break missingId;
      }

      id = R.id.random_button;
      ImageView randomButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (randomButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      ImageView resetButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException even after every child was found.
      return new AvatarEditorHeaderViewBinding((ConstraintLayout) rootView, avatarView,
          editorControl, randomButton, resetButton, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
