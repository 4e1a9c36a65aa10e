/*
 * Binds a ConstraintLayout root with one ImageView and one TextView child. Both inflate overloads
 * read subdomo_picker_empty_not_join_community and hand the root to bind. bind checks the image
 * first, then the text, and throws NullPointerException with the resource name of the first child
 * it cannot find.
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

public final class SubdomoPickerEmptyNotJoinCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView emptyNotJoinCommunityImage;

  @NonNull
  public final TextView emptyNotJoinCommunityText;

  private SubdomoPickerEmptyNotJoinCommunityBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView emptyNotJoinCommunityImage, @NonNull TextView emptyNotJoinCommunityText) {
    this.root = root;
    this.emptyNotJoinCommunityImage = emptyNotJoinCommunityImage;
    this.emptyNotJoinCommunityText = emptyNotJoinCommunityText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomoPickerEmptyNotJoinCommunityBinding bind(@NonNull View view) {
    int id;
    // With only two lookups, the error names the image id whenever the image is absent, regardless
    // of the text. It names the text id only when the image was found.
    missingId: {
      id = R.id.empty_not_join_community_image;
      ImageView emptyNotJoinCommunityImage = ViewBindings.findChildViewById(view, id);
      if (emptyNotJoinCommunityImage == null) {
        break missingId;
      }

      id = R.id.empty_not_join_community_text;
      TextView emptyNotJoinCommunityText = ViewBindings.findChildViewById(view, id);
      if (emptyNotJoinCommunityText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new SubdomoPickerEmptyNotJoinCommunityBinding((ConstraintLayout) view,
          emptyNotJoinCommunityImage, emptyNotJoinCommunityText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SubdomoPickerEmptyNotJoinCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoPickerEmptyNotJoinCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subdomo_picker_empty_not_join_community, parent, false);
    // Attaches manually after inflating detached, so bind always receives the layout root rather
    // than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
