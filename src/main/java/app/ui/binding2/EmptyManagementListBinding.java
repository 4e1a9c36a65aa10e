/*
 * Binds the empty_management_list layout. The inflate overloads build the view tree, and bind
 * confirms that both required children, an ImageView and a TextView, exist before wrapping them
 * with the ConstraintLayout root. Instances come only from bind, so both public fields are
 * non-null whenever a holder exists.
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

public final class EmptyManagementListBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final ImageView emptyClosetImageView;

  @androidx.annotation.NonNull
  public final TextView emptyClosetTextView;

  private EmptyManagementListBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull ImageView emptyClosetImageView,
      @androidx.annotation.NonNull TextView emptyClosetTextView) {
    this.root = root;
    this.emptyClosetImageView = emptyClosetImageView;
    this.emptyClosetTextView = emptyClosetTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static EmptyManagementListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static EmptyManagementListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself. A non-null
    // parent only contributes layout params. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.empty_management_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static EmptyManagementListBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    // If empty_closet_image_view is missing, the block is left at once with id set to it. The text
    // view is then never looked up, and the exception names the image view.
    missingId: {
      id = R.id.empty_closet_image_view;
      ImageView emptyClosetImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyClosetImageView == null) {
        break missingId;
      }

      id = R.id.empty_closet_text_view;
      TextView emptyClosetTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyClosetTextView == null) {
        break missingId;
      }

      // rootView is cast rather than looked up, so the layout's root must be a ConstraintLayout or
      // a ClassCastException follows.
      return new EmptyManagementListBinding((ConstraintLayout) rootView, emptyClosetImageView,
          emptyClosetTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
