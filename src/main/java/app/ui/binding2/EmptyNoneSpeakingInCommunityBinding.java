/*
 * Binds the empty_none_speaking_in_community layout, a ConstraintLayout holding one ImageView and
 * one TextView. inflate builds the tree and passes it to bind, which looks up both children and
 * returns an instance only if both exist.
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

public final class EmptyNoneSpeakingInCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView mainText;

  private EmptyNoneSpeakingInCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView mainText) {
    this.rootView = rootView;
    this.image = image;
    this.mainText = mainText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyNoneSpeakingInCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyNoneSpeakingInCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added to parent by addView
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.empty_none_speaking_in_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyNoneSpeakingInCommunityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids carry the layout's long prefix while the fields are just image and mainText.
      // Renaming an id in the layout means editing this lookup; the field names stay as they are.
      id = R.id.empty_none_speaking_in_community_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.empty_none_speaking_in_community_main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      return new EmptyNoneSpeakingInCommunityBinding((ConstraintLayout) rootView, image, mainText);
    }
    // This line is reached only through a break, when id holds the id of the first child that was
    // not found, checked image first and then mainText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
