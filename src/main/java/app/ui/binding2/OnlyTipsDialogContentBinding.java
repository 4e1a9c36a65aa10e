/*
 * Binds a tips dialog's ConstraintLayout root and its four children, each exposed as a public
 * final field. bind looks them up in the order confirm, message, separator, title, and throws
 * NullPointerException naming the first one absent. The inflate overloads inflate
 * only_tips_dialog_content_view and pass the root to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class OnlyTipsDialogContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView messageTextView;

  /**
   * Typed as plain View because bind only checks that it is present, so any widget class with this
   * id satisfies the lookup.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView title;

  private OnlyTipsDialogContentBinding(@NonNull ConstraintLayout root,
      @NonNull TextView confirmButton, @NonNull TextView messageTextView,
      @NonNull View separatorView, @NonNull TextView title) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.messageTextView = messageTextView;
    this.separatorView = separatorView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnlyTipsDialogContentBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(view, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(view, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(view, id);
      if (separatorView == null) {
        break missingId;
      }

      // The id here is simply title, without a suffix; a layout whose title view carries another
      // id fails at this step.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(view, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new OnlyTipsDialogContentBinding((ConstraintLayout) view, confirmButton,
          messageTextView, separatorView, title);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OnlyTipsDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlyTipsDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.only_tips_dialog_content_view, parent, false);
    if (attachToParent) {
      // Done after inflating with attachToParent false, so the inflater returns the layout root
      // itself, which bind needs. parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }
}
