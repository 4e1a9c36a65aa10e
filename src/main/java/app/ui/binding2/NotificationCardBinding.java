/*
 * Binds a layout that has a ConstraintLayout root with two image views and two text views,
 * exposing them as final fields. inflate creates the tree and forwards it to bind, which looks up
 * the four ids in order and constructs the instance only when all of them resolve. Otherwise bind
 * throws naming the first missing id.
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

public final class NotificationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView postImageView;

  @NonNull
  public final TextView replyTextView;

  @NonNull
  public final ImageView subdomoIconImageView;

  @NonNull
  public final TextView subdomoNameTextView;

  private NotificationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView postImageView, @NonNull TextView replyTextView,
      @NonNull ImageView subdomoIconImageView, @NonNull TextView subdomoNameTextView) {
    this.rootView = rootView;
    this.postImageView = postImageView;
    this.replyTextView = replyTextView;
    this.subdomoIconImageView = subdomoIconImageView;
    this.subdomoNameTextView = subdomoNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCardBinding bind(@NonNull View rootView) {
    // id stays visible after the labeled block, so the failure path knows which lookup failed.
    int id;
    missingId: {
      id = R.id.post_image_view;
      // Only the root's children and their subtrees are searched. If two children both contain
      // post_image_view, the one in the earlier child is returned.
      ImageView postImageView = ViewBindings.findChildViewById(rootView, id);
      if (postImageView == null) {
        break missingId;
      }

      id = R.id.reply_text_view;
      TextView replyTextView = ViewBindings.findChildViewById(rootView, id);
      if (replyTextView == null) {
        break missingId;
      }

      id = R.id.subdomo_icon_image_view;
      ImageView subdomoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoIconImageView == null) {
        break missingId;
      }

      id = R.id.subdomo_name_text_view;
      TextView subdomoNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      // The root cast comes after the lookups. A non-ConstraintLayout root throws
      // ClassCastException here, even though every child view was found.
      return new NotificationCardBinding((ConstraintLayout) rootView, postImageView,
          replyTextView, subdomoIconImageView, subdomoNameTextView);
    }
    // Gives the name in package:type/entry form, for example
    // "com.talribex.community:id/reply_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    // An id that has no resource entry makes getResourceName throw before this exception is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NotificationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root while the parent still shapes its
    // layout params.
    View root = inflater.inflate(R.layout.notification_card_view, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }
}
