/*
 * Binds the subdomo_section_item layout, a single TextView under a ConstraintLayout root, to final
 * fields. inflate builds the view tree and hands its root to bind. bind builds the binding only if
 * text_view is found, and throws a NullPointerException naming that id otherwise.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

public final class SubdomoSectionItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  private SubdomoSectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root for bind, while a non-null parent still
    // supplies layout params. attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.subdomo_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoSectionItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view is named in the exception.
    int id;
    missingId: {
      id = R.id.text_view;
      TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new SubdomoSectionItemBinding((ConstraintLayout) rootView, textView);
    }
    // With one lookup, id is always text_view here, giving a message like "Missing required view
    // with ID: <package>:id/text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
