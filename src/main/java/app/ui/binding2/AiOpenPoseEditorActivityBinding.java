/*
 * Binds the pose editor screen's layout to typed fields. inflate builds the view tree from
 * ai_open_pose_editor_activity and hands its root to bind. bind finds the bottom menu and the
 * scene view among the root's children, then builds the immutable holder. Callers reach those
 * children through the public final fields and the root through getRoot, with no further lookups.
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
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseBottomMenuAndroidView;
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseSceneView;

public final class AiOpenPoseEditorActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AIOpenPoseBottomMenuAndroidView bottomMenu;

  @NonNull
  public final AIOpenPoseSceneView sceneView;

  private AiOpenPoseEditorActivityBinding(@NonNull ConstraintLayout root,
      @NonNull AIOpenPoseBottomMenuAndroidView bottomMenu, @NonNull AIOpenPoseSceneView sceneView) {
    this.root = root;
    this.bottomMenu = bottomMenu;
    this.sceneView = sceneView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AiOpenPoseEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiOpenPoseEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflate returns the layout's own root rather than the
    // parent; attaching is done by hand just below, which keeps bind working on the layout root in
    // both cases.
    View root = inflater.inflate(R.layout.ai_open_pose_editor_activity, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the one-argument overload passes null with
      // false, so it never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiOpenPoseEditorActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottom_menu_view;
      AIOpenPoseBottomMenuAndroidView bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.scene_view;
      AIOpenPoseSceneView sceneView = ViewBindings.findChildViewById(rootView, id);
      if (sceneView == null) {
        break missingId;
      }

      return new AiOpenPoseEditorActivityBinding((ConstraintLayout) rootView, bottomMenu,
          sceneView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
