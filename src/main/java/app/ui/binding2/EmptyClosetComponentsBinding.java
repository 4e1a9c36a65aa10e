/*
 * Binds empty_closet_components, a ConstraintLayout root with an image view and a text view, to
 * typed fields. inflate builds the tree and bind finds the two children by id. The binding is
 * created only if both exist; otherwise a NullPointerException names the missing one.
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

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyClosetComponentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView emptyClosetImageView;

  @NonNull
  public final TextView emptyClosetTextView;

  private EmptyClosetComponentsBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView emptyClosetImageView, @NonNull TextView emptyClosetTextView) {
    this.root = root;
    this.emptyClosetImageView = emptyClosetImageView;
    this.emptyClosetTextView = emptyClosetTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyClosetComponentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyClosetComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the component's own root, which bind needs for its cast.
    // addView below attaches it when asked, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.empty_closet_components, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyClosetComponentsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id lives outside the block so the code after it can report which lookup failed. With the
    // image view present and the text view absent, id is empty_closet_text_view when the break
    // happens.
    missingId: {
      id = R.id.empty_closet_image_view;
      ImageView emptyClosetImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyClosetImageView == null) {
        break missingId;
      }

      id = R.id.empty_closet_text_view;
      TextView emptyClosetTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyClosetTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new EmptyClosetComponentsBinding((ConstraintLayout) rootView, emptyClosetImageView,
          emptyClosetTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
