/*
 * Gives callers direct references to the six views of the autocomplete_search_result_item layout,
 * so they need no lookups of their own. Both inflate overloads turn the layout into a view tree
 * and pass its root to bind. bind checks each required child by id and builds the holder. The
 * constructor is private and only bind calls it, so every public field is assigned once, is final,
 * and is never null. A tree that lacks any of the six ids makes bind throw rather than return a
 * partial holder.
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

public final class AutocompleteSearchResultItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view handed to bind, cast to ConstraintLayout there, so a
   * layout with any other root type fails in bind with ClassCastException.
   */
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final TextView countTextView;

  @androidx.annotation.NonNull
  public final TextView flatTextView;

  @androidx.annotation.NonNull
  public final ImageView iconView;

  @androidx.annotation.NonNull
  public final ConstraintLayout infoContainerView;

  @androidx.annotation.NonNull
  public final TextView nameTextView;

  @androidx.annotation.NonNull
  public final View separatorView;

  private AutocompleteSearchResultItemBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull TextView countTextView, @androidx.annotation.NonNull TextView flatTextView,
      @androidx.annotation.NonNull ImageView iconView,
      @androidx.annotation.NonNull ConstraintLayout infoContainerView,
      @androidx.annotation.NonNull TextView nameTextView, @androidx.annotation.NonNull View separatorView) {
    this.root = root;
    this.countTextView = countTextView;
    this.flatTextView = flatTextView;
    this.iconView = iconView;
    this.infoContainerView = infoContainerView;
    this.nameTextView = nameTextView;
    this.separatorView = separatorView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static AutocompleteSearchResultItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AutocompleteSearchResultItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent still supplies layout params for
    // the root. Attaching by hand below keeps bind working on the layout root, whereas asking the
    // inflater to attach would make it return the parent.
    View root = inflater.inflate(R.layout.autocomplete_search_result_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static AutocompleteSearchResultItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below and skips every later
    // lookup. Reaching the return inside means all six views were found.
    missingId: {
      id = R.id.count_text_view;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.flat_text_view;
      TextView flatTextView = ViewBindings.findChildViewById(rootView, id);
      if (flatTextView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.info_container_view;
      ConstraintLayout infoContainerView = ViewBindings.findChildViewById(rootView, id);
      if (infoContainerView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new AutocompleteSearchResultItemBinding((ConstraintLayout) rootView, countTextView,
          flatTextView, iconView, infoContainerView, nameTextView, separatorView);
    }
    // Example: count_text_view is found but flat_text_view is not. id still holds
    // R.id.flat_text_view, so its full resource name goes into the message, and icon_view and the
    // ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
