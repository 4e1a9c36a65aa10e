/*
 * Inflates an empty-state layout and binds its image and text children to a ConstraintLayout root.
 * The inflate overloads create the tree, optionally attach it to a parent and then call bind. bind
 * checks both children in order and returns a binding only if both exist; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class EmptyPostDuringDateBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView emptyNotJoinCommunityImage;

  @androidx.annotation.NonNull
  public final TextView emptyNotJoinCommunityText;

  private EmptyPostDuringDateBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView emptyNotJoinCommunityImage,
      @androidx.annotation.NonNull TextView emptyNotJoinCommunityText) {
    this.rootView = rootView;
    this.emptyNotJoinCommunityImage = emptyNotJoinCommunityImage;
    this.emptyNotJoinCommunityText = emptyNotJoinCommunityText;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static EmptyPostDuringDateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params, and the view is not added anywhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static EmptyPostDuringDateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params available. addView then
    // attaches the view only on request, and it throws if asked to attach to a null parent.
    View root = inflater.inflate(R.layout.empty_post_during_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static EmptyPostDuringDateBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The image is checked before the text, so if both are absent only the image id appears in the
    // exception.
    missingId: {
      id = R.id.empty_not_join_community_image;
      ImageView emptyNotJoinCommunityImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotJoinCommunityImage == null) {
        break missingId;
      }

      id = R.id.empty_not_join_community_text;
      TextView emptyNotJoinCommunityText = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotJoinCommunityText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed; a root of another
      // type would throw ClassCastException here.
      return new EmptyPostDuringDateBinding((ConstraintLayout) rootView, emptyNotJoinCommunityImage,
          emptyNotJoinCommunityText);
    }
    // id still holds the lookup that returned null, which getResourceName converts to a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
