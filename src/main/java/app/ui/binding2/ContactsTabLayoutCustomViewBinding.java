/*
 * Gives typed access to the title and count TextViews of a small custom view layout. Both inflate
 * methods go through bind, which requires both ids to be present and throws, naming the first one
 * it cannot find.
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

public final class ContactsTabLayoutCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView titleTextView;

  private ContactsTabLayoutCustomViewBinding(@NonNull ConstraintLayout root,
      @NonNull TextView countTextView, @NonNull TextView titleTextView) {
    this.root = root;
    this.countTextView = countTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactsTabLayoutCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsTabLayoutCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; the root joins parent only through addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.contacts_tablayout_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsTabLayoutCustomViewBinding bind(@NonNull View rootView) {
    int id;
    // Break target: leaving this block early skips the constructor call and falls through to the
    // exception below.
    missingId: {
      id = R.id.count_text_view;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new ContactsTabLayoutCustomViewBinding((ConstraintLayout) rootView, countTextView,
          titleTextView);
    }
    // With count_text_view missing, id still holds that value, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
