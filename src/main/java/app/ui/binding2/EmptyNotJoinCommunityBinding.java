/*
 * Gives typed access to an empty-state layout with a join button, an image and a text, all
 * children of a ConstraintLayout root. inflate creates the view tree and hands it to bind. bind
 * fetches the three children in a fixed order and throws on the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class EmptyNotJoinCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView joinCommunityButton;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  private EmptyNotJoinCommunityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView joinCommunityButton, @NonNull ImageView emptyImage,
      @NonNull TextView emptyText) {
    this.rootLayout = rootLayout;
    this.joinCommunityButton = joinCommunityButton;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static EmptyNotJoinCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyNotJoinCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so the parent's layout params apply, then attached by hand
    // only if attachToParent is true. With true, a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.empty_not_join_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyNotJoinCommunityBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block through break skips the constructor call, and the code after it
    // turns the failed id into a resource name. For example, if the button is found but the image
    // is not, the message names empty_not_join_community_image.
    missingId: {
      id = R.id.empty_not_join_community_button;
      TextView joinCommunityButton = ViewBindings.findChildViewById(rootView, id);
      if (joinCommunityButton == null) {
        break missingId;
      }

      id = R.id.empty_not_join_community_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_not_join_community_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new EmptyNotJoinCommunityBinding((ConstraintLayout) rootView, joinCommunityButton,
          emptyImage, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
