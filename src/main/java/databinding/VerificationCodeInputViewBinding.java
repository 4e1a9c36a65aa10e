/*
 * Adds the verification_code_input_view layout's views directly to a given parent and binds that
 * parent as the root. bind finds the four VerificationCodeEditText children through an ID array
 * rather than a labeled block. It fills a parallel view array and builds the binding from it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.usercenter.R;
import com.talribex.usercenter.VerificationCodeEditText;

/** Binding of the merge layout verification_code_input_view: the four one-digit fields. */
public final class VerificationCodeInputViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VerificationCodeEditText codeFirst;

  @NonNull
  public final VerificationCodeEditText codeSecond;

  @NonNull
  public final VerificationCodeEditText codeThird;

  @NonNull
  public final VerificationCodeEditText codeFourth;

  private VerificationCodeInputViewBinding(@NonNull View rootView,
      @NonNull VerificationCodeEditText codeFirst, @NonNull VerificationCodeEditText codeSecond,
      @NonNull VerificationCodeEditText codeThird, @NonNull VerificationCodeEditText codeFourth) {
    this.rootView = rootView;
    this.codeFirst = codeFirst;
    this.codeSecond = codeSecond;
    this.codeThird = codeThird;
    this.codeFourth = codeFourth;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationCodeInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views go into parent itself, which is then the root, so the binding owns no view of its
    // own. Inflating twice into one parent adds a second set of fields, and bind finds the first
    // match.
    inflater.inflate(R.layout.verification_code_input_view, parent);
    return bind(parent);
  }

  @NonNull
  public static VerificationCodeInputViewBinding bind(@NonNull View rootView) {
    // Order matters: ids[i] fills views[i], and views[0] to views[3] become codeFirst to
    // codeFourth. If code_third is absent, the loop throws at i = 2 naming it, and the two fields
    // already found are dropped.
    int[] ids = {R.id.code_first, R.id.code_second, R.id.code_third, R.id.code_fourth};
    VerificationCodeEditText[] views = new VerificationCodeEditText[4];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new VerificationCodeInputViewBinding(rootView, views[0], views[1], views[2], views[3]);
  }
}
