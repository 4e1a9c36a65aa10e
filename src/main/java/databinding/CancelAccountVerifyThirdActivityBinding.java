/*
 * Binds the views of the dimo_cancel_account_verify_third_activity layout into typed, final
 * fields: title and subtitle text, confirm and help text views, and a toolbar, all under a
 * ConstraintLayout root. Callers either use an inflate overload, which builds the tree and passes
 * it on to bind, or hand an already inflated root straight to bind. Each instance stays tied to
 * the one view tree it was built from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

public final class CancelAccountVerifyThirdActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root only after all five lookups succeed, so a root of
   * another type fails with ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  private CancelAccountVerifyThirdActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmButton, @NonNull TextView helpButton,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.helpButton = helpButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelAccountVerifyThirdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelAccountVerifyThirdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent while still returning the layout's own root. That root is what bind needs, so the add
    // to the parent is done by hand below.
    View root = inflater.inflate(R.layout.dimo_cancel_account_verify_third_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelAccountVerifyThirdActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in the shared variable and breaks out of the labelled block
    // on a miss, so the code after the block can name the absent view. Only the first miss is
    // reported. For example, if confirm_button is found but help_button is not, the message names
    // help_button even when tool_bar is also missing.
    missingId: {
      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new CancelAccountVerifyThirdActivityBinding((ConstraintLayout) rootView, confirmButton,
          helpButton, subtitleTextView, titleTextView, toolBar);
    }
    // getResourceName gives the full package:type/entry name, so the exception text points
    // straight at the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
