/*
 * Binds the report_description_fragment layout: a LinearLayout root with a toolbar, a back button,
 * a title, a counting edit text, a tips text view, a multi-image picker and a commit text view.
 * inflate creates a new root, optionally attaches it, and passes it to bind. bind resolves seven
 * children by id in a fixed order and uses the root itself as inputLayout, so inputLayout and
 * getRoot return the same object. The first missing child id ends binding with a
 * NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.MultiImagePickerView;
import com.talribex.community.createcommunity.DomoCountingEditTextView;

public final class ReportDescriptionFragmentBinding implements ViewBinding {
  /**
   * Same object as inputLayout. Both come from casting the view passed to bind.
   */
  @androidx.annotation.NonNull  private final LinearLayout rootView;

  @androidx.annotation.NonNull  public final ImageView backButton;

  @androidx.annotation.NonNull  public final TextView commitButton;

  @androidx.annotation.NonNull  public final DomoCountingEditTextView editTextView;

  @androidx.annotation.NonNull  public final TextView infringementTipsTextView;

  @androidx.annotation.NonNull  public final MultiImagePickerView multiImagePickerView;

  /**
   * Not a child lookup but the root itself, so it can never be the id reported as missing.
   */
  @androidx.annotation.NonNull  public final LinearLayout inputLayout;

  @androidx.annotation.NonNull  public final TextView titleTextView;

  @androidx.annotation.NonNull  public final Toolbar toolbar;

  private ReportDescriptionFragmentBinding( @androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView backButton, @androidx.annotation.NonNull TextView commitButton,
      @androidx.annotation.NonNull DomoCountingEditTextView editTextView,
      @androidx.annotation.NonNull TextView infringementTipsTextView,
      @androidx.annotation.NonNull MultiImagePickerView multiImagePickerView,
      @androidx.annotation.NonNull LinearLayout inputLayout, @androidx.annotation.NonNull TextView titleTextView,
      @androidx.annotation.NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commitButton = commitButton;
    this.editTextView = editTextView;
    this.infringementTipsTextView = infringementTipsTextView;
    this.multiImagePickerView = multiImagePickerView;
    this.inputLayout = inputLayout;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ReportDescriptionFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no parent to build layout
    // parameters from, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ReportDescriptionFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false. When attachToParent is true, the root is added once by addView
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.report_description_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ReportDescriptionFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Lookups run in this order, so when several views are missing the message names the
      // earliest of back_button, commit_button, edit_text_view and so on.
      id = R.id.commit_button;
      TextView commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      DomoCountingEditTextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.infringement_tips_text_view;
      TextView infringementTipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (infringementTipsTextView == null) {
        break missingId;
      }

      id = R.id.multi_image_picker_view;
      MultiImagePickerView multiImagePickerView = ViewBindings.findChildViewById(rootView, id);
      if (multiImagePickerView == null) {
        break missingId;
      }

      // The root layout itself also serves as this field.
      LinearLayout inputLayout = (LinearLayout) rootView;

      // The cast of rootView for inputLayout runs before this lookup. A root that is not a
      // LinearLayout therefore fails with a ClassCastException before title_text_view and toolbar
      // are checked.
      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This second cast of rootView repeats the one made for inputLayout and cannot fail here,
      // since that earlier cast already passed.
      return new ReportDescriptionFragmentBinding((LinearLayout) rootView, backButton, commitButton,
          editTextView, infringementTipsTextView, multiImagePickerView, inputLayout, titleTextView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
