/*
 * Wraps the search-button list item layout: a ConstraintLayout root with one image view and one
 * text view, held as final fields. Both inflate methods create the view tree and hand its root to
 * bind. bind looks up each child by id and either returns the filled binding or throws, naming the
 * first view it could not find.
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

public final class AutocompleteSearchButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final TextView searchTextView;

  private AutocompleteSearchButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchImageView, @NonNull TextView searchTextView) {
    this.rootView = rootView;
    this.searchImageView = searchImageView;
    this.searchTextView = searchTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteSearchButtonItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below. id still
    // holds the id just tried, so the message names that view.
    missingId: {
      id = R.id.search_image_view;
      ImageView searchImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      id = R.id.search_text_view;
      TextView searchTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      return new AutocompleteSearchButtonItemBinding((ConstraintLayout) rootView, searchImageView,
          searchTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AutocompleteSearchButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteSearchButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params. The view is then
    // added by hand only when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.autocomplete_search_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
