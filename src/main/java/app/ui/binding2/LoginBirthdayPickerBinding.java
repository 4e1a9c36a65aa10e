/*
 * Binds a birthday-picker login screen: a RelativeLayout holding a toolbar, title and subtitle
 * texts, a DatePicker and a next button. inflate creates the layout and passes it to bind. bind
 * requires all five children and throws, naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class LoginBirthdayPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Bound from date_picker_view.
   */
  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * This is the AndroidX Toolbar bound from tool_bar. A view of another type under that id fails
   * with ClassCastException at the lookup's assignment.
   */
  @NonNull
  public final Toolbar toolBar;

  private LoginBirthdayPickerBinding(@NonNull RelativeLayout root, @NonNull DatePicker datePicker,
      @NonNull TextView nextButton, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull Toolbar toolBar) {
    this.root = root;
    this.datePicker = datePicker;
    this.nextButton = nextButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the RelativeLayout root is returned for bind, and parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.login_birthday_picker_activity, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBirthdayPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // id is updated before each of the five lookups, so after a break it identifies the one that
    // failed. For example, if next_button is absent, the message names next_button:
    // date_picker_view passed and the later views went unchecked.
    missingId: {
      id = R.id.date_picker_view;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LoginBirthdayPickerBinding((RelativeLayout) rootView, datePicker, nextButton,
          subtitleText, titleText, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
