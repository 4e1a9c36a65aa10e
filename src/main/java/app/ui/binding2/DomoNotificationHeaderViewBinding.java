/*
 * Gives typed access to the two NotificationCollectionItemView children of the
 * domo_notification_header_view layout, whose root is a LinearLayout. inflate builds the layout
 * detached, optionally adds it to a parent, and then hands the root to bind. bind looks up both
 * ids and either builds the binding or throws, naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.notification.NotificationCollectionItemView;

public final class DomoNotificationHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both fields have the same class and are told apart only by their ids,
   * comment_collection_item_view and vote_collection_item_view. Swapping those ids in the layout
   * would silently swap the fields here.
   */
  @NonNull
  public final NotificationCollectionItemView commentCollectionItemView;

  @NonNull
  public final NotificationCollectionItemView voteCollectionItemView;

  private DomoNotificationHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull NotificationCollectionItemView commentCollectionItemView,
      @NonNull NotificationCollectionItemView voteCollectionItemView) {
    this.rootView = rootView;
    this.commentCollectionItemView = commentCollectionItemView;
    this.voteCollectionItemView = voteCollectionItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoNotificationHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoNotificationHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the root here. attachToParent controls whether the root
    // is added, and true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.domo_notification_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoNotificationHeaderViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id holds the id of the current lookup, so after a break it names the missing view. The
    // comment view is tried first, so it is the one reported when both are absent.
    missingId: {
      id = R.id.comment_collection_item_view;
      NotificationCollectionItemView commentCollectionItemView = ViewBindings.findChildViewById(rootView, id);
      if (commentCollectionItemView == null) {
        break missingId;
      }

      id = R.id.vote_collection_item_view;
      NotificationCollectionItemView voteCollectionItemView = ViewBindings.findChildViewById(rootView, id);
      if (voteCollectionItemView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout. Any other root class throws
      // ClassCastException even after both lookups succeed.
      return new DomoNotificationHeaderViewBinding((LinearLayout) rootView,
          commentCollectionItemView, voteCollectionItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
