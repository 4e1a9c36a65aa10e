/*
 * Binds the notification_message_fragment layout: a ConstraintLayout root with a toolbar, a
 * content text view and a UserInfoHeaderView header. Both inflate overloads create a fresh root
 * and route it through bind. bind looks up the three children in order and stops at the first
 * absent one with a NullPointerException that names its resource id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.userDetail.UserInfoHeaderView;

public final class NotificationMessageFragmentBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so binding a view of another class raises a
   * ClassCastException after the three lookups pass.
   */
  @androidx.annotation.NonNull  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull  public final Toolbar actionBar;

  @androidx.annotation.NonNull  public final TextView contentTextView;

  @androidx.annotation.NonNull  public final UserInfoHeaderView headerView;

  private NotificationMessageFragmentBinding( @androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull Toolbar actionBar, @androidx.annotation.NonNull TextView contentTextView,
      @androidx.annotation.NonNull UserInfoHeaderView headerView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.contentTextView = contentTextView;
    this.headerView = headerView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NotificationMessageFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout parameters derived from a parent. The caller is
    // responsible for adding it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NotificationMessageFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_message_fragment, parent, false);
    // Attaching is a separate step so one inflate call serves both cases. With attachToParent
    // false, parent only shapes the root's layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NotificationMessageFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.header_view;
      // The header must be a UserInfoHeaderView. A view of another class under header_view fails
      // at this assignment with a ClassCastException.
      UserInfoHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      return new NotificationMessageFragmentBinding((ConstraintLayout) rootView, actionBar,
          contentTextView, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
