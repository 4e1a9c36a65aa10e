/*
 * Binds the post_share_image_user_info_view layout, a ConstraintLayout with two TextViews for the
 * creation time and the user name. The inflate overloads build the root and pass it to bind. bind
 * finds both text views by id and throws, naming the first one missing, so a returned binding
 * always has both fields set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class PostShareImageUserInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createTimeTextView;

  @NonNull
  public final TextView userNameTextView;

  private PostShareImageUserInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createTimeTextView, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.createTimeTextView = createTimeTextView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostShareImageUserInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostShareImageUserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the root rather than parent is returned; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.post_share_image_user_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PostShareImageUserInfoViewBinding.bind(root);
  }

  @NonNull
  public static PostShareImageUserInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so the thrown message names the lookup that failed;
    // create_time_text_view is checked before user_name_text_view.
    missingId: {
      id = R.id.create_time_text_view;
      TextView createTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createTimeTextView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      return new PostShareImageUserInfoViewBinding((ConstraintLayout) rootView, createTimeTextView,
          userNameTextView);
    }
    // The numeric id is turned into its full resource entry name, which follows the fixed prefix
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
