/*
 * Binds verification_code_activity2: a LinearLayout root with an AppCompat Toolbar, a tip
 * TextView, a VerificationCodeInputView and two TextView buttons. inflate builds the tree and
 * passes its root to bind. bind looks each child up in order and constructs the binding only when
 * all five are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.usercenter.R;
import com.talribex.usercenter.VerificationCodeInputView;

public final class VerificationCodeActivity2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final TextView tipTextView;

  /**
   * Held as a single view; this binding exposes nothing found inside it.
   */
  @NonNull
  public final VerificationCodeInputView codeInputView;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final TextView helpButton;

  private VerificationCodeActivity2Binding(@NonNull LinearLayout rootView, @NonNull Toolbar actionBar, @NonNull TextView tipTextView, @NonNull VerificationCodeInputView codeInputView, @NonNull TextView resendButton, @NonNull TextView helpButton) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.tipTextView = tipTextView;
    this.codeInputView = codeInputView;
    this.resendButton = resendButton;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationCodeActivity2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationCodeActivity2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only lends layout parameters at inflation. The explicit addView attaches the root,
    // and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.verification_code_activity2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationCodeActivity2Binding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so the break leaves it on the ID just searched for. If
    // action_bar, tip_text_view and code_input_view are found but resend_button is not, the
    // exception names resend_button and help_button is never searched.
    int id;
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.tip_text_view;
      TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipTextView == null) {
        break missingId;
      }

      id = R.id.code_input_view;
      VerificationCodeInputView codeInputView = ViewBindings.findChildViewById(rootView, id);
      if (codeInputView == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five lookups succeed, so a wrong root type shows
      // up as ClassCastException, not as a missing view.
      return new VerificationCodeActivity2Binding((LinearLayout) rootView, actionBar, tipTextView, codeInputView, resendButton, helpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
