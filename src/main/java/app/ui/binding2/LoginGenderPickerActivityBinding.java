/*
 * Binds the login_gender_picker_activity layout, whose root is a RelativeLayout holding a toolbar,
 * a title, a subtitle and four TextView option buttons. inflate builds the layout detached, adds
 * it to a parent only when asked, and passes the root to bind. bind resolves the seven children in
 * a fixed order and returns a binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first id not found. getRoot returns the RelativeLayout that bind
 * cast.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class LoginGenderPickerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView femaleButton;

  @NonNull
  public final TextView maleButton;

  @NonNull
  public final TextView nonBinaryGenderButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView transGenderButton;

  /**
   * Only bind calls this private constructor, passing the root and seven children in this order.
   */
  private LoginGenderPickerActivityBinding(@NonNull RelativeLayout root,
      @NonNull TextView femaleButton, @NonNull TextView maleButton,
      @NonNull TextView nonBinaryGenderButton, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolBar,
      @NonNull TextView transGenderButton) {
    this.root = root;
    this.femaleButton = femaleButton;
    this.maleButton = maleButton;
    this.nonBinaryGenderButton = nonBinaryGenderButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.transGenderButton = transGenderButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginGenderPickerActivityBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the exception.
    int id;
    // Each lookup overwrites id before it runs, so a break leaves id pointing at the failed view.
    missingId: {
      id = R.id.female_button;
      TextView femaleButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleButton == null) {
        break missingId;
      }

      id = R.id.male_button;
      TextView maleButton = ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.non_binary_gender_button;
      TextView nonBinaryGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (nonBinaryGenderButton == null) {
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

      // The AppCompat Toolbar type is enforced by the cast in findChildViewById. A view with this
      // id of another type throws ClassCastException rather than leading to the missing-view
      // error.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.trans_gender_button;
      TextView transGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (transGenderButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws. The cast happens only after all
      // seven children have been found.
      return new LoginGenderPickerActivityBinding((RelativeLayout) rootView, femaleButton,
          maleButton, nonBinaryGenderButton, subtitleTextView, titleTextView, toolBar,
          transGenderButton);
    }
    // The resource name, of the form package:id/entry, makes the message show which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoginGenderPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false gives a detached root whose layout_ attributes are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginGenderPickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since it is dereferenced by addView
    // right after inflating.
    View root = inflater.inflate(R.layout.login_gender_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
