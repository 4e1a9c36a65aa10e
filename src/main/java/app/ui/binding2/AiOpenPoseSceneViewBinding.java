/*
 * Binds the views of a layout that is inflated straight into a parent the caller supplies, so that
 * parent serves as the binding root. inflate adds the layout's children to the parent and then
 * hands the parent to bind. bind looks up the action view and the poses container under it and
 * throws if either one is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseActionView;
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPosesContainerView;

public final class AiOpenPoseSceneViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final AIOpenPoseActionView actionView;

  @NonNull
  public final AIOpenPosesContainerView posesContainerView;

  private AiOpenPoseSceneViewBinding(@NonNull View root, @NonNull AIOpenPoseActionView actionView,
      @NonNull AIOpenPosesContainerView posesContainerView) {
    this.root = root;
    this.actionView = actionView;
    this.posesContainerView = posesContainerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AiOpenPoseSceneViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate call below attaches to parent, and bind then uses parent as the
    // root, so this path cannot work without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ai_open_pose_scene_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AiOpenPoseSceneViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_view;
      AIOpenPoseActionView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.posesContainer;
      AIOpenPosesContainerView posesContainerView = ViewBindings.findChildViewById(rootView, id);
      if (posesContainerView == null) {
        break missingId;
      }

      return new AiOpenPoseSceneViewBinding(rootView, actionView, posesContainerView);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
