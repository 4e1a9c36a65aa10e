/*
 * Binds the mod_state_change_button_view layout, whose root is a LinearLayout holding two required
 * TextViews. The inflate overloads build the tree and pass its root to bind. bind finds both
 * children or throws a NullPointerException naming the first missing id. The constructor is
 * private and only bind calls it, so both fields are always set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class ModStateChangeButtonBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout root;

  @androidx.annotation.NonNull
  public final TextView checkButton;

  @androidx.annotation.NonNull
  public final TextView modButton;

  /**
   * Both parameters are TextViews. If bind passed checkButton and modButton in swapped order, the
   * code would still compile and the fields would point at the wrong views, so the order must
   * match the call in bind.
   */
  private ModStateChangeButtonBinding(@androidx.annotation.NonNull LinearLayout root,
      @androidx.annotation.NonNull TextView checkButton, @androidx.annotation.NonNull TextView modButton) {
    this.root = root;
    this.checkButton = checkButton;
    this.modButton = modButton;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static ModStateChangeButtonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ModStateChangeButtonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout root. A non-null parent only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mod_state_change_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ModStateChangeButtonBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    // check_button is looked up first. If it is absent, mod_button is never searched, and the
    // message names check_button.
    missingId: {
      id = R.id.check_button;
      TextView checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.mod_button;
      TextView modButton = ViewBindings.findChildViewById(rootView, id);
      if (modButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has any other type fails here
      // with ClassCastException.
      return new ModStateChangeButtonBinding((LinearLayout) rootView, checkButton, modButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
