/*
 * Binds the dimo_cancel_account_verify_activity layout, whose root is a RelativeLayout, to seven
 * typed child fields. The inflate overloads build the tree and pass its root to bind. bind finds
 * each child by id in alphabetical order of id names and throws naming the first absent id;
 * otherwise it constructs the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

public final class CancelAccountVerifyActivityBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a RelativeLayout, and getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaCodeTextView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView helpButton;

  /**
   * phoneInputBox is bound as a LinearLayout, not as a text view; it and phoneTextView are found
   * separately by id.
   */
  @NonNull
  public final LinearLayout phoneInputBox;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  private CancelAccountVerifyActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaCodeTextView, @NonNull TextView confirmButton,
      @NonNull TextView helpButton, @NonNull LinearLayout phoneInputBox,
      @NonNull TextView phoneTextView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.areaCodeTextView = areaCodeTextView;
    this.confirmButton = confirmButton;
    this.helpButton = helpButton;
    this.phoneInputBox = phoneInputBox;
    this.phoneTextView = phoneTextView;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelAccountVerifyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelAccountVerifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent; attaching is done below
    // only on request.
    View root = inflater.inflate(R.layout.dimo_cancel_account_verify_activity, parent, false);
    // Requires a non-null parent when true; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelAccountVerifyActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the return; id then holds the id whose lookup came back
    // null.
    missingId: {
      id = R.id.area_code_text_view;
      TextView areaCodeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (areaCodeTextView == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      TextView helpButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.phone_input_box;
      LinearLayout phoneInputBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneInputBox == null) {
        break missingId;
      }

      id = R.id.phone_text_view;
      TextView phoneTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached after all seven lookups succeed; the cast throws ClassCastException if the top
      // view is not a RelativeLayout.
      return new CancelAccountVerifyActivityBinding((RelativeLayout) rootView, areaCodeTextView,
          confirmButton, helpButton, phoneInputBox, phoneTextView, titleTextView, toolBar);
    }
    // For example, if phone_input_box and tool_bar are both absent, phone_input_box is hit first
    // and is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
