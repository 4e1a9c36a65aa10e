/*
 * Holds an image, a separator view and a title text that sit under the ConstraintLayout root of a
 * list-item layout. inflate builds the tree and bind fetches the three views in that order. It
 * throws naming the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class SubdomoTabSubdomosSectionViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView expandStateImageView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView titleTextView;

  private SubdomoTabSubdomosSectionViewHolderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView expandStateImageView, @NonNull View separatorView,
      @NonNull TextView titleTextView) {
    this.rootLayout = rootLayout;
    this.expandStateImageView = expandStateImageView;
    this.separatorView = separatorView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SubdomoTabSubdomosSectionViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is attached
    // somewhere else.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoTabSubdomosSectionViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand only when attachToParent is true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.subdomo_tab_subdomos_section_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoTabSubdomosSectionViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expand_state_image_view;
      ImageView expandStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandStateImageView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // title_text_view is looked up last, so a layout missing several views reports the earliest
      // absent one among expand_state_image_view, separator_view and title_text_view.
      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and another root type throws ClassCastException
      // here.
      return new SubdomoTabSubdomosSectionViewHolderBinding((ConstraintLayout) rootView,
          expandStateImageView, separatorView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
