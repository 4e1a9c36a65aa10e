/*
 * Binds the post_title_edit_text_view layout into a caller-supplied parent and looks up its
 * EditText and remaining-count TextView there. bind takes any view, searches it for both IDs in
 * turn, and keeps that view as the root. inflate adds the layout's content to parent and then
 * binds parent. A missing view ends in a NullPointerException naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class PostTitleEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView remainingCountTextView;

  private PostTitleEditTextBinding(@NonNull View rootView, @NonNull EditText editText,
      @NonNull TextView remainingCountTextView) {
    this.rootView = rootView;
    this.editText = editText;
    this.remainingCountTextView = remainingCountTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PostTitleEditTextBinding bind(@NonNull View view) {
    // If neither view exists, only edit_text is reported, since the first failed lookup ends the
    // search.
    int id;
    missingId: {
      id = R.id.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.remaining_count_text_view;
      TextView remainingCountTextView = (TextView) ViewBindings.findChildViewById(view, id);
      if (remainingCountTextView == null) {
        break missingId;
      }

      return new PostTitleEditTextBinding(view, editText, remainingCountTextView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PostTitleEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent== null) {
      throw new NullPointerException("parent");
    }
    // Without an attachToRoot argument, a non-null parent means the inflated content is attached
    // to it.
    inflater.inflate(R.layout.post_title_edit_text_view, parent);
    return bind(parent);
  }
}
