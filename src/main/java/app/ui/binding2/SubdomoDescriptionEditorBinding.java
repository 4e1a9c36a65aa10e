/*
 * Binds the subdomo description editor screen: a ConstraintLayout root with a toolbar, a counting
 * edit text, a next button, and title and subtitle text views. inflate builds the tree from the
 * layout and passes its root to bind. bind resolves the five children in order and stops at the
 * first absent one, reporting its resource name in a NullPointerException. A binding therefore
 * exists only when all five views were found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createcommunity.DomoCountingEditTextView;
import com.talribex.community.custom.AlphaTextView;

public final class SubdomoDescriptionEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final DomoCountingEditTextView editTextView;

  @NonNull
  public final AlphaTextView nextButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only path to an instance, and it calls this only after every lookup
   * succeeded.
   */
  private SubdomoDescriptionEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar actionBar, @NonNull DomoCountingEditTextView editTextView,
      @NonNull AlphaTextView nextButton, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.editTextView = editTextView;
    this.nextButton = nextButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoDescriptionEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoDescriptionEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind casts; the parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.subdomo_description_editor_activity, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since the view is added directly to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoDescriptionEditorBinding bind(@NonNull View rootView) {
    // id is the only value that survives the labeled block; it records which lookup was running
    // when the block was left.
    int id;
    missingId: {
      // The actionBar field is filled from R.id.action_bar, not from an id named actionBar.
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      DomoCountingEditTextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.next_button;
      AlphaTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown after all five lookups pass.
      return new SubdomoDescriptionEditorBinding((ConstraintLayout) rootView, actionBar, editTextView,
          nextButton, subtitleTextView, titleTextView);
    }
    // getResourceName turns the numeric id into its resource name, so a missing next button yields
    // a message ending in id/next_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
