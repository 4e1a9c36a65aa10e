/*
 * Binds the four required child views of the ai_open_pose_action_view layout, whose views are
 * added straight into a parent supplied by the caller rather than under a root of their own.
 * inflate puts the layout's children into that parent and then hands the parent to bind. bind
 * looks up each id in turn and either builds the binding or throws, naming the first id it could
 * not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AiOpenPoseActionBinding implements ViewBinding {
  /**
   * Holds whatever view was given to bind, which for inflate is the caller's parent. No separate
   * view wraps the layout's children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final View rectView;

  @NonNull
  public final ImageView rotationButton;

  private AiOpenPoseActionBinding(@NonNull View rootView, @NonNull ImageView copyButton,
      @NonNull ImageView deleteButton, @NonNull View rectView,
      @NonNull ImageView rotationButton) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.deleteButton = deleteButton;
    this.rectView = rectView;
    this.rotationButton = rotationButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AiOpenPoseActionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the inflated content to it. The
    // children therefore end up directly under parent, where the lookups in bind look for them.
    inflater.inflate(R.layout.ai_open_pose_action_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AiOpenPoseActionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id is set before every lookup, so after a break it holds the id of the view that was absent.
    // Lookups run in field order, so when several views are missing, the first in that order is
    // the one reported.
    missingId: {
      id = R.id.copy_button;
      ImageView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.rect_view;
      View rectView = ViewBindings.findChildViewById(rootView, id);
      if (rectView == null) {
        break missingId;
      }

      id = R.id.rotation_button;
      ImageView rotationButton = ViewBindings.findChildViewById(rootView, id);
      if (rotationButton == null) {
        break missingId;
      }

      // This line is reached only when all four lookups found a view.
      return new AiOpenPoseActionBinding(rootView, copyButton, deleteButton, rectView,
          rotationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
