/*
 * Maps the dimo_cancel_account_reason_picker_activity layout onto eight typed view fields under a
 * ConstraintLayout root. inflate creates the tree and sends its root to bind. bind finds every
 * child by id in alphabetical order of id names, throws on the first missing one, and otherwise
 * builds the binding from the found views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;
import sh.tyy.dalvotia.usercenter.cancelaccount.OptionsItemView;

public final class CancelAccountReasonPickerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commitButton;

  /**
   * doNotWantToUseDomoOption, haveMultipleAccountsOption, otherOption and unbundlePhoneOption are
   * the four OptionsItemView children; each is found by its own id rather than by position in
   * optionsContainerView.
   */
  @NonNull
  public final OptionsItemView doNotWantToUseDomoOption;

  @NonNull
  public final OptionsItemView haveMultipleAccountsOption;

  @NonNull
  public final LinearLayout optionsContainerView;

  @NonNull
  public final OptionsItemView otherOption;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final OptionsItemView unbundlePhoneOption;

  private CancelAccountReasonPickerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commitButton, @NonNull OptionsItemView doNotWantToUseDomoOption,
      @NonNull OptionsItemView haveMultipleAccountsOption,
      @NonNull LinearLayout optionsContainerView, @NonNull OptionsItemView otherOption,
      @NonNull TextView titleTextView, @NonNull Toolbar toolBar,
      @NonNull OptionsItemView unbundlePhoneOption) {
    this.rootView = rootView;
    this.commitButton = commitButton;
    this.doNotWantToUseDomoOption = doNotWantToUseDomoOption;
    this.haveMultipleAccountsOption = haveMultipleAccountsOption;
    this.optionsContainerView = optionsContainerView;
    this.otherOption = otherOption;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.unbundlePhoneOption = unbundlePhoneOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelAccountReasonPickerActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and false yield an unattached root with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelAccountReasonPickerActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root, not parent, which bind requires.
    View root = inflater.inflate(R.layout.dimo_cancel_account_reason_picker_activity, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelAccountReasonPickerActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this block skips the return and falls through to the exception, with id
    // naming the lookup that failed.
    missingId: {
      id = R.id.commit_button;
      TextView commitButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.do_not_want_to_use_domo_option;
      // A view under this id of another type throws ClassCastException from the cast; null passes
      // the cast and is caught by the check.
      OptionsItemView doNotWantToUseDomoOption = (OptionsItemView) ViewBindings.findChildViewById(rootView, id);
      if (doNotWantToUseDomoOption == null) {
        break missingId;
      }

      id = R.id.have_multiple_accounts_option;
      OptionsItemView haveMultipleAccountsOption = (OptionsItemView) ViewBindings.findChildViewById(rootView, id);
      if (haveMultipleAccountsOption == null) {
        break missingId;
      }

      id = R.id.options_container_view;
      LinearLayout optionsContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionsContainerView == null) {
        break missingId;
      }

      id = R.id.other_option;
      OptionsItemView otherOption = (OptionsItemView) ViewBindings.findChildViewById(rootView, id);
      if (otherOption == null) {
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

      id = R.id.unbundle_phone_option;
      OptionsItemView unbundlePhoneOption = (OptionsItemView) ViewBindings.findChildViewById(rootView, id);
      if (unbundlePhoneOption == null) {
        break missingId;
      }

      // Arguments follow lookup order; the four OptionsItemView parameters share a type, so
      // misordering them would compile yet bind fields to the wrong options.
      return new CancelAccountReasonPickerActivityBinding((ConstraintLayout) rootView, commitButton,
          doNotWantToUseDomoOption, haveMultipleAccountsOption, optionsContainerView, otherOption,
          titleTextView, toolBar, unbundlePhoneOption);
    }
    // For example, with other_option and unbundle_phone_option both missing, the lookup stops at
    // other_option and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
