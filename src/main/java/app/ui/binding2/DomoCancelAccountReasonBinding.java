/*
 * Binds the account cancellation reason picker screen: a toolbar, a title, a commit button and a
 * container holding four option item views. bind searches the given root for eight children by ID,
 * one after another, and returns a binding only if all eight exist. The first absent child is
 * reported in a NullPointerException. Both inflate overloads inflate the layout detached, add it
 * to the parent only when asked, and pass it to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoOptionsItemView;

public final class DomoCancelAccountReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView commitButton;

  @NonNull
  public final DomoOptionsItemView doNotWantToUseDomoOption;

  @NonNull
  public final DomoOptionsItemView haveMultipleAccountsOption;

  @NonNull
  public final LinearLayout optionsContainerView;

  @NonNull
  public final DomoOptionsItemView otherOption;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final DomoOptionsItemView unbundlePhoneOption;

  private DomoCancelAccountReasonBinding(@NonNull ConstraintLayout root,
      @NonNull TextView commitButton, @NonNull DomoOptionsItemView doNotWantToUseDomoOption,
      @NonNull DomoOptionsItemView haveMultipleAccountsOption,
      @NonNull LinearLayout optionsContainerView, @NonNull DomoOptionsItemView otherOption,
      @NonNull TextView titleTextView, @NonNull Toolbar toolBar,
      @NonNull DomoOptionsItemView unbundlePhoneOption) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static DomoCancelAccountReasonBinding bind(@NonNull android.view.View view) {
    int id;
    // Lookups stop at the first null, so id identifies exactly one missing view. For example, if
    // other_option is absent, the four lookups before it succeed and id holds other_option's ID at
    // the break. title_text_view, tool_bar and unbundle_phone_option are then never searched.
    missingId: {
      id = R.id.commit_button;
      TextView commitButton = ViewBindings.findChildViewById(view, id);
      if (commitButton != null) {
        id = R.id.do_not_want_to_use_domo_option;
        // The four option views share one custom type and are told apart only by their IDs. A view
        // of a different class with this ID would throw ClassCastException at this assignment.
        DomoOptionsItemView doNotWantToUseDomoOption = ViewBindings.findChildViewById(view, id);
        if (doNotWantToUseDomoOption != null) {
          id = R.id.have_multiple_accounts_option;
          DomoOptionsItemView haveMultipleAccountsOption = ViewBindings.findChildViewById(view, id);
          if (haveMultipleAccountsOption != null) {
            id = R.id.options_container_view;
            LinearLayout optionsContainerView = ViewBindings.findChildViewById(view, id);
            if (optionsContainerView != null) {
              id = R.id.other_option;
              DomoOptionsItemView otherOption = ViewBindings.findChildViewById(view, id);
              if (otherOption != null) {
                id = R.id.title_text_view;
                TextView titleTextView = ViewBindings.findChildViewById(view, id);
                if (titleTextView != null) {
                  id = R.id.tool_bar;
                  Toolbar toolBar = ViewBindings.findChildViewById(view, id);
                  if (toolBar != null) {
                    id = R.id.unbundle_phone_option;
                    DomoOptionsItemView unbundlePhoneOption = ViewBindings.findChildViewById(view, id);
                    if (unbundlePhoneOption != null) {
                      // Only here, after every lookup has passed, is the root cast and the binding
                      // built.
                      return new DomoCancelAccountReasonBinding((ConstraintLayout) view, commitButton, doNotWantToUseDomoOption, haveMultipleAccountsOption, optionsContainerView, otherOption, titleTextView, toolBar, unbundlePhoneOption);
                    }
                  }
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // Reached only through the break, so id always names the lookup that returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoCancelAccountReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoCancelAccountReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Parent is used only so the inflater can build layout params. Attaching is left to the check
    // below, and true with a null parent throws at addView.
    android.view.View root = inflater.inflate(R.layout.domo_cancel_account_reason_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
