/*
 * Binds a small layout whose ConstraintLayout root holds a single switch button from a switch
 * widget library. bind looks the switch up beneath the given root and throws a
 * NullPointerException naming its ID when it is absent. inflate creates the layout and passes its
 * root to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.suke.widget.SwitchButton;

public final class DomoWaterMarkSwitchButtonBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SwitchButton switchButton;

  private DomoWaterMarkSwitchButtonBinding(@NonNull ConstraintLayout root,
      @NonNull SwitchButton switchButton) {
    this.root = root;
    this.switchButton = switchButton;
  }

  @NonNull
  public static DomoWaterMarkSwitchButtonBinding bind(@NonNull View view) {
    int id;
    // With only one lookup, a break here always reports the switch's ID.
    missingId: {
      id = R.id.switch_button;
      SwitchButton switchButton = (SwitchButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (switchButton == null) {
        break missingId;
      }

      return new DomoWaterMarkSwitchButtonBinding((ConstraintLayout) view, switchButton);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoWaterMarkSwitchButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created detached and its XML layout parameters are not
    // generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoWaterMarkSwitchButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_water_mark_switch_button, parent, false);
    // A true flag with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
