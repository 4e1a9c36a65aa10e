/*
 * Binds the domo_search_subdomo_view_holder layout, whose root must be a ConstraintLayout, to
 * fields for a separator, an icon and three text views. inflate creates a new root. The
 * one-argument form passes no parent, and the three-argument form lends parent only for layout
 * parameters and attaches the root itself when asked. bind verifies five child ids in order and
 * throws a NullPointerException naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoSearchSubdomoViewHolderBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives. A root of another class
   * fails with a ClassCastException at that cast.
   */
  @androidx.annotation.NonNull  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull  public final View separatorView;

  @androidx.annotation.NonNull  public final TextView subdomoDescriptionTextView;

  @androidx.annotation.NonNull  public final ImageView subdomoIconImageView;

  @androidx.annotation.NonNull  public final TextView subdomoNameTextView;

  @androidx.annotation.NonNull  public final TextView subdomoSearchInfoTextView;

  private DomoSearchSubdomoViewHolderBinding( @androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull View separatorView, @androidx.annotation.NonNull TextView subdomoDescriptionTextView,
      @androidx.annotation.NonNull ImageView subdomoIconImageView, @androidx.annotation.NonNull TextView subdomoNameTextView,
      @androidx.annotation.NonNull TextView subdomoSearchInfoTextView) {
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.subdomoDescriptionTextView = subdomoDescriptionTextView;
    this.subdomoIconImageView = subdomoIconImageView;
    this.subdomoNameTextView = subdomoNameTextView;
    this.subdomoSearchInfoTextView = subdomoSearchInfoTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DomoSearchSubdomoViewHolderBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout parameters from a parent
    // and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DomoSearchSubdomoViewHolderBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes parent with attachToRoot false, so the inflater can build layout parameters for the
    // root from parent while leaving the attach to the addView call below.
    View root = inflater.inflate(R.layout.domo_search_subdomo_view_holder, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent is then required to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DomoSearchSubdomoViewHolderBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.subdomo_description_text_view;
      TextView subdomoDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.subdomo_icon_image_view;
      ImageView subdomoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoIconImageView == null) {
        break missingId;
      }

      id = R.id.subdomo_name_text_view;
      TextView subdomoNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      id = R.id.subdomo_search_info_text_view;
      TextView subdomoSearchInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoSearchInfoTextView == null) {
        break missingId;
      }

      // The cast is only reached after all five lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new DomoSearchSubdomoViewHolderBinding((ConstraintLayout) rootView, separatorView,
          subdomoDescriptionTextView, subdomoIconImageView, subdomoNameTextView,
          subdomoSearchInfoTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
