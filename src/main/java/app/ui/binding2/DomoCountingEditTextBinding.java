/*
 * Binds the domo_counting_edit_text_view layout into an existing parent rather than into a view of
 * its own. inflate adds the layout's content to parent, then bind searches parent for the EditText
 * and the remaining-count TextView. As a result, the holder's root is the parent passed in.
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

public final class DomoCountingEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView remainingCountTextView;

  private DomoCountingEditTextBinding(@NonNull View rootView, @NonNull EditText editText,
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
  public static DomoCountingEditTextBinding bind(@NonNull View view) {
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

      return new DomoCountingEditTextBinding(view, editText, remainingCountTextView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoCountingEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected here with
    // an exception naming the argument.
    if (parent== null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent; bind then runs on parent, not on
    // the value that inflate returns.
    inflater.inflate(R.layout.domo_counting_edit_text_view, parent);
    return bind(parent);
  }
}
