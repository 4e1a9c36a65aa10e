/*
 * Gives typed access to the two required views of the domo_caution_text_view layout, a TextView
 * and a plain View, under a ConstraintLayout root. inflate builds the layout, optionally adds it
 * to a parent, and passes the root to bind. bind checks both ids and either builds the binding or
 * throws, naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoCautionTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTextView;

  /**
   * Kept as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View separationPointView;

  private DomoCautionTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTextView, @NonNull View separationPointView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.separationPointView = separationPointView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoCautionTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoCautionTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that only attachToParent decides whether the root is added. A true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.domo_caution_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoCautionTextViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // contentTextView is checked first, so when both views are missing the message names
    // content_text_view.
    missingId: {
      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.separation_point_view;
      View separationPointView = ViewBindings.findChildViewById(rootView, id);
      if (separationPointView == null) {
        break missingId;
      }

      // The root cast means bind throws ClassCastException for a non-ConstraintLayout root even
      // when both views were found.
      return new DomoCautionTextViewBinding((ConstraintLayout) rootView, contentTextView,
          separationPointView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
