/*
 * Binds the vote notification row: a ConstraintLayout root holding a NotificationCardView, a
 * description text and a red-dot view. inflate builds the tree and passes it to bind. bind
 * resolves the three children by ID in field order and builds the binding only if all are found.
 * Otherwise it throws a NullPointerException naming the first absent ID.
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
import com.talribex.community.notification.NotificationCardView;

// Binding for R.layout.vote_notification_view_holder
public final class VoteNotificationViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NotificationCardView cardView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * redDotView is bound as a plain View, so any view type can carry R.id.red_dot_view in the
   * layout. Only View members are reachable here without a cast.
   */
  @NonNull
  public final View redDotView;

  private VoteNotificationViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull NotificationCardView cardView, @NonNull TextView descriptionTextView,
      @NonNull View redDotView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.descriptionTextView = descriptionTextView;
    this.redDotView = redDotView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteNotificationViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteNotificationViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is not attached by the inflater. The addView
    // below runs only when attachToParent is true and requires a non-null parent.
    View root = inflater.inflate(R.layout.vote_notification_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteNotificationViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is checked first, then the description, then the red dot. A layout missing the
      // description and the dot reports R.id.description_text_view, because id holds it at the
      // break.
      id = R.id.card_view;
      NotificationCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.red_dot_view;
      View redDotView = ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other type throws ClassCastException even
      // though all three children were found.
      return new VoteNotificationViewHolderBinding((ConstraintLayout) rootView, cardView,
          descriptionTextView, redDotView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
