/*
 * Inflates a single photo item layout and binds its delete button, its image and the root layout.
 * The inflate overloads create the tree, optionally attach it to a parent and call bind. bind
 * finds the two children and exposes the root a second time as rootLayout. A missing child raises
 * a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class MultiPhotoContainerItemViewBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView deleteButton;

  @androidx.annotation.NonNull
  public final ImageView imageView;

  /**
   * This is the same object as rootView, exposed publicly because getRoot is the only other way to
   * reach the root.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout rootLayout;

  private MultiPhotoContainerItemViewBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView deleteButton,
      @androidx.annotation.NonNull ImageView imageView,
      @androidx.annotation.NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.imageView = imageView;
    this.rootLayout = rootLayout;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MultiPhotoContainerItemViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // A null parent with attach set to false yields a tree that is not added to any parent; this
    // suits item views attached later by their container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static MultiPhotoContainerItemViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so a parent can supply layout params. addView then
    // attaches it only when attachToParent is true, and it throws if parent is null.
    View root = inflater.inflate(R.layout.multi_photo_container_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static MultiPhotoContainerItemViewBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups are limited to this item's own tree, so an id name that is reused in other layouts
      // cannot match a view from another screen.
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup because the child search covers only
      // descendants. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new MultiPhotoContainerItemViewBinding((ConstraintLayout) rootView, deleteButton,
          imageView, rootLayout);
    }
    // Reached only by a break, so id names whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
