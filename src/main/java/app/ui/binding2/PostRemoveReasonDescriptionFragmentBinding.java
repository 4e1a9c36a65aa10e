/*
 * Binds the views of a screen for entering a post removal reason, rooted at a ConstraintLayout.
 * Both inflate overloads end in bind, which finds seven required child views in a fixed order. It
 * builds the binding only when all seven are present and otherwise throws, naming the first
 * missing id. Callers then reach the buttons, the edit text and the text views through the public
 * final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createcommunity.DomoCountingEditTextView;

public final class PostRemoveReasonDescriptionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final DomoCountingEditTextView editTextView;

  @NonNull
  public final ImageView removeReasonHelpButton;

  @NonNull
  public final LinearLayout subtitleTextContainerView;

  @NonNull
  public final TextView titleTextView;

  private PostRemoveReasonDescriptionFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull TextView backButton, @NonNull ImageView collapsedArrowButton,
      @NonNull TextView confirmButton, @NonNull DomoCountingEditTextView editTextView,
      @NonNull ImageView removeReasonHelpButton, @NonNull LinearLayout subtitleTextContainerView,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.backButton = backButton;
    this.collapsedArrowButton = collapsedArrowButton;
    this.confirmButton = confirmButton;
    this.editTextView = editTextView;
    this.removeReasonHelpButton = removeReasonHelpButton;
    this.subtitleTextContainerView = subtitleTextContainerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PostRemoveReasonDescriptionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root view comes back detached and without any layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostRemoveReasonDescriptionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. Passing false here lets parent supply layout
    // params without adding the view; adding happens below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.post_remove_reason_description_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws, so the flag needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostRemoveReasonDescriptionFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups search only within rootView, so views with the same id elsewhere in the window are
    // not picked up. The order below, from back_button to title_text_view, fixes which id is
    // reported when several are missing.
    missingId: {
      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      DomoCountingEditTextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.remove_reason_help_button;
      ImageView removeReasonHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (removeReasonHelpButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text_container_view;
      LinearLayout subtitleTextContainerView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextContainerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type would throw
      // ClassCastException here.
      return new PostRemoveReasonDescriptionFragmentBinding((ConstraintLayout) rootView, backButton,
          collapsedArrowButton, confirmButton, editTextView, removeReasonHelpButton,
          subtitleTextContainerView, titleTextView);
    }
    // For example, a layout lacking only confirm_button stops with id set to R.id.confirm_button,
    // after the back and arrow buttons were found. The message then carries that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
