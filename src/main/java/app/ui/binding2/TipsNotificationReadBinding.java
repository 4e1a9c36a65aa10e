/*
 * Binds a layout with a ConstraintLayout root and one title text view. bind finds the title by ID
 * under the root and throws with its resource name if it is absent. The inflate overloads inflate
 * the layout detached, add it to a parent only when asked, and call bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class TipsNotificationReadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView titleTextView;

  private TipsNotificationReadBinding(@NonNull ConstraintLayout root,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TipsNotificationReadBinding bind(@NonNull android.view.View view) {
    int id;
    // With a single lookup, the labeled block has one exit. When the error is built, id is always
    // title_text_view's ID, so the message ends with id/title_text_view.
    missingId: {
      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(view, id);
      if (titleTextView != null) {
        return new TipsNotificationReadBinding((ConstraintLayout) view, titleTextView);
      }
      break missingId;
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TipsNotificationReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsNotificationReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. A null parent with attachToParent true throws at
    // addView.
    android.view.View root = inflater.inflate(R.layout.tips_notifications_read_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
