/*
 * Binds the subdomo_naming_activity layout: a ConstraintLayout root with a toolbar, title and
 * subtitle text views, an input container, a prefix text view, an edit text and an AlphaTextView
 * next button. The inflate overloads create a new root and pass it to bind. bind finds seven
 * children by id in order and returns a binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.AlphaTextView;

public final class SubdomoNamingActivityBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the layout root must be a ConstraintLayout.
   */
  @androidx.annotation.NonNull  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull  public final Toolbar actionBar;

  @androidx.annotation.NonNull  public final EditText editText;

  /**
   * Looked up by id under the root, so it is a separate view from rootView even though both have
   * the same type.
   */
  @androidx.annotation.NonNull  public final ConstraintLayout inputContainerView;

  /**
   * Declared as AlphaTextView, so the view under next_button must be that class, or the unchecked
   * lookup cast fails with a ClassCastException.
   */
  @androidx.annotation.NonNull  public final AlphaTextView nextButton;

  @androidx.annotation.NonNull  public final TextView prefixTextView;

  @androidx.annotation.NonNull  public final TextView subtitleTextView;

  @androidx.annotation.NonNull  public final TextView titleTextView;

  private SubdomoNamingActivityBinding( @androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull Toolbar actionBar, @androidx.annotation.NonNull EditText editText,
      @androidx.annotation.NonNull ConstraintLayout inputContainerView,
      @androidx.annotation.NonNull AlphaTextView nextButton,
      @androidx.annotation.NonNull TextView prefixTextView,
      @androidx.annotation.NonNull TextView subtitleTextView, @androidx.annotation.NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.editText = editText;
    this.inputContainerView = inputContainerView;
    this.nextButton = nextButton;
    this.prefixTextView = prefixTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SubdomoNamingActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Gives the root no parent, so no layout parameters are built from its layout_ attributes, and
    // the caller must add the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SubdomoNamingActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout parameter rules to the root, while attachToRoot false keeps the
    // inflater from adding it. addView below adds it, and only when attachToParent asks for that.
    View root = inflater.inflate(R.layout.subdomo_naming_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SubdomoNamingActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      // The actionBar field is filled from the action_bar id, so the error for a missing actionBar
      // names action_bar, not actionBar.
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.input_container_view;
      ConstraintLayout inputContainerView = ViewBindings.findChildViewById(rootView, id);
      if (inputContainerView == null) {
        break missingId;
      }

      id = R.id.next_button;
      AlphaTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.prefix_text_view;
      TextView prefixTextView = ViewBindings.findChildViewById(rootView, id);
      if (prefixTextView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new SubdomoNamingActivityBinding((ConstraintLayout) rootView, actionBar, editText,
          inputContainerView, nextButton, prefixTextView, subtitleTextView, titleTextView);
    }
    // Reached only through a break, so id names the lookup that failed. For example, a missing
    // next_button yields a message naming next_button once action_bar through input_container_view
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
