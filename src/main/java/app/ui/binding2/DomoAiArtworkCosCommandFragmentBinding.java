/*
 * Inflates the cosplay-command fragment layout and binds its single required child, an artwork
 * editor view, with the ConstraintLayout root. The inflate overloads create the tree, optionally
 * attach it to a parent and delegate to bind. bind either returns a complete binding or throws a
 * NullPointerException naming the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkCosEditorAndroidView;

public final class DomoAiArtworkCosCommandFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final AIArtworkCosEditorAndroidView configView;

  private DomoAiArtworkCosCommandFragmentBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AIArtworkCosEditorAndroidView configView) {
    this.rootView = rootView;
    this.configView = configView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DomoAiArtworkCosCommandFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passing a null parent and false gives a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DomoAiArtworkCosCommandFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached so that a non-null parent can still provide
    // layout params. Attachment happens only through addView, which throws if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.domo_ai_artwork_cos_command_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DomoAiArtworkCosCommandFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.config_view;
      AIArtworkCosEditorAndroidView configView = ViewBindings.findChildViewById(rootView, id);
      if (configView == null) {
        break missingId;
      }

      // The root is cast only after config_view has been found, so a missing child is reported as
      // a NullPointerException before a root of the wrong type could cause a ClassCastException.
      return new DomoAiArtworkCosCommandFragmentBinding((ConstraintLayout) rootView, configView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
