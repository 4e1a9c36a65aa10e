/*
 * Binds the empty_found_community layout, which holds two TextViews and an ImageView under a
 * ConstraintLayout root. Callers get a holder either from inflate, which creates and optionally
 * attaches the tree, or from bind on an existing view. bind resolves the button, image and text
 * views in that order and throws a NullPointerException naming the first missing ID, so no holder
 * is made with a null field.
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

public final class EmptyFoundCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cast in bind requires the view with this ID to be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView emptyFoundCommunityButton;

  @NonNull
  public final ImageView emptyFoundCommunityImage;

  @NonNull
  public final TextView emptyFoundCommunityText;

  private EmptyFoundCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyFoundCommunityButton,
      @NonNull ImageView emptyFoundCommunityImage,
      @NonNull TextView emptyFoundCommunityText) {
    this.rootView = rootView;
    this.emptyFoundCommunityButton = emptyFoundCommunityButton;
    this.emptyFoundCommunityImage = emptyFoundCommunityImage;
    this.emptyFoundCommunityText = emptyFoundCommunityText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyFoundCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyFoundCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_found_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyFoundCommunityBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on break, it names the view that was not found.
    // With the button and image present but the text absent, the message carries
    // empty_found_community_text's resource name.
    missingId: {
      id = R.id.empty_found_community_button;
      TextView emptyFoundCommunityButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyFoundCommunityButton == null) {
        break missingId;
      }

      id = R.id.empty_found_community_image;
      ImageView emptyFoundCommunityImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyFoundCommunityImage == null) {
        break missingId;
      }

      id = R.id.empty_found_community_text;
      TextView emptyFoundCommunityText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyFoundCommunityText == null) {
        break missingId;
      }

      return new EmptyFoundCommunityBinding((ConstraintLayout) rootView, emptyFoundCommunityButton,
          emptyFoundCommunityImage, emptyFoundCommunityText);
    }
    // Runs only after a break, because a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
