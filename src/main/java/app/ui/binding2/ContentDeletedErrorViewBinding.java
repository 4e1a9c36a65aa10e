/*
 * Holds the deleted-content error view: a ConstraintLayout root with a required image child and a
 * required text child. The two inflate overloads build the tree and pass it to bind. bind resolves
 * both children by ID and constructs the binding, or throws when either is absent.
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

public final class ContentDeletedErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentDeletedErrorImage;

  @NonNull
  public final TextView contentDeletedErrorText;

  private ContentDeletedErrorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentDeletedErrorImage,
      @NonNull TextView contentDeletedErrorText) {
    this.rootView = rootView;
    this.contentDeletedErrorImage = contentDeletedErrorImage;
    this.contentDeletedErrorText = contentDeletedErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDeletedErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDeletedErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match the
    // parent. A true attachToParent then adds the root by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.content_deleted_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDeletedErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is looked up before the text, so if both are absent the exception names
      // R.id.content_deleted_error_image and the text is never searched.
      id = R.id.content_deleted_error_image;
      ImageView contentDeletedErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (contentDeletedErrorImage == null) {
        break missingId;
      }

      id = R.id.content_deleted_error_text;
      TextView contentDeletedErrorText = ViewBindings.findChildViewById(rootView, id);
      if (contentDeletedErrorText == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here. A layout with another root type ends in
      // ClassCastException, not the missing-view message.
      return new ContentDeletedErrorViewBinding((ConstraintLayout) rootView,
          contentDeletedErrorImage, contentDeletedErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
