/*
 * Binds the three views of the login screen layout, a phone login button, an agreement checkbox
 * image and the agreement text, under a LinearLayout root. inflate creates the layout and bind
 * resolves the views in that order, throwing on the first ID it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.community.R;

public final class ActivityDomoLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView phoneLoginButton;

  /**
   * An ImageView rather than a CheckBox, so it holds no checked state of its own.
   */
  @NonNull
  public final ImageView agreementCheckbox;

  @NonNull
  public final TextView agreementText;

  private ActivityDomoLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView phoneLoginButton, @NonNull ImageView agreementCheckbox, @NonNull TextView agreementText) {
    this.rootView = rootView;
    this.phoneLoginButton = phoneLoginButton;
    this.agreementCheckbox = agreementCheckbox;
    this.agreementText = agreementText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDomoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDomoLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; adding to parent is a separate step, so bind always gets
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_domo_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDomoLoginBinding bind(@NonNull View rootView) {
    int id;
    // A missing ID jumps past the return to the exception after this block, with id still set to
    // it.
    missingId: {
      id = R.id.phone_login_button;
      TextView phoneLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginButton == null) {
        break missingId;
      }

      id = R.id.agreement_checkbox;
      ImageView agreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups, so a missing view is reported before a
      // wrong root type.
      return new ActivityDomoLoginBinding((LinearLayout) rootView, phoneLoginButton, agreementCheckbox, agreementText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
