/*
 * Binds a picker layout with two text buttons, a ConstraintLayout Guideline and a RecyclerView
 * under a ConstraintLayout root. Callers inflate through the inflate methods or pass a ready root
 * to bind. bind either returns an instance with all four views set or throws naming the first one
 * it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class RemoveReasonPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * A Guideline is a View, so it is located by id like any other child, even though it only serves
   * as a constraint anchor.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final RecyclerView recyclerView;

  private RemoveReasonPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton, @NonNull Guideline guide,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.guide = guide;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveReasonPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before looking it up, which keeps the failure message accurate no
    // matter which lookup breaks out.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.guide;
      // A view under guide that is not a Guideline throws ClassCastException on assignment instead
      // of breaking out.
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only on success. If the root is not a ConstraintLayout, this throws
      // ClassCastException after all lookups pass.
      return new RemoveReasonPickerBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          guide, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if cancel_button and confirm_button resolve but guide does not, the message
    // names guide and recycler_view is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RemoveReasonPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveReasonPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and is attached separately below, so the
    // inflated root is what gets bound.
    View root = inflater.inflate(R.layout.remove_reason_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
