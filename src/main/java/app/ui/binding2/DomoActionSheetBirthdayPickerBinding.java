/*
 * Wraps the birthday picker action sheet layout: a LinearLayout root with a DatePicker and an OK
 * text view. bind finds the two children by id and also exposes the root itself as
 * pickerContainer. The inflate methods build the layout and end in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoActionSheetBirthdayPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final LinearLayout pickerContainer;

  @NonNull
  public final TextView okButton;

  private DomoActionSheetBirthdayPickerBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datePicker, @NonNull LinearLayout pickerContainer,
      @NonNull TextView okButton) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.pickerContainer = pickerContainer;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoActionSheetBirthdayPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date_picker_view;
      DatePicker datePicker = (DatePicker) ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // pickerContainer is not looked up; it is the root cast to LinearLayout, so it and getRoot()
      // return the same object. findChildViewById never matches the root itself, so the root has
      // to be taken directly like this.
      LinearLayout pickerContainer = (LinearLayout) rootView;

      id = R.id.ok_button;
      TextView okButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the root and once as pickerContainer. A
      // change made through either field is seen through the other.
      return new DomoActionSheetBirthdayPickerBinding((LinearLayout) rootView, datePicker,
          pickerContainer, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoActionSheetBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoActionSheetBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_action_sheet_birthday_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
