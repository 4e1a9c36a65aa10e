/*
 * Binds the empty user detail timeline layout, a ConstraintLayout with an image and a text view,
 * to typed fields. The inflate overloads create the views and pass the root to bind, which finds
 * both children and throws if either is missing. The fields use shorter names than their ids,
 * empty_user_detail_timeline_image and empty_user_detail_timeline_text.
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

public final class EmptyUserDetailTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView emptyTimelineImage;

  @NonNull
  public final TextView emptyTimelineText;

  private EmptyUserDetailTimelineBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView emptyTimelineImage, @NonNull TextView emptyTimelineText) {
    this.root = root;
    this.emptyTimelineImage = emptyTimelineImage;
    this.emptyTimelineText = emptyTimelineText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The image is searched first, then the text. If both are missing, only the image id reaches the
   * message, since the search stops there.
   */
  @NonNull
  public static EmptyUserDetailTimelineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.empty_user_detail_timeline_image;
      ImageView emptyTimelineImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyTimelineImage == null) {
        break missingId;
      }

      id = R.id.empty_user_detail_timeline_text;
      TextView emptyTimelineText = ViewBindings.findChildViewById(rootView, id);
      if (emptyTimelineText == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new EmptyUserDetailTimelineBinding((ConstraintLayout) rootView, emptyTimelineImage,
          emptyTimelineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyUserDetailTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyUserDetailTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root is returned rather than parent, because attachment is done by hand below.
    View root = inflater.inflate(R.layout.empty_user_detail_timeline, parent, false);
    // Throws if attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
