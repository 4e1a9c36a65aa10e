/*
 * Binds unbinding_oauth: a LinearLayout root, a navigation bar wrapped in NavigationBarBinding, a
 * hint TextView and an action TextView. bind resolves the children in that order, so the
 * navigation bar's own binding is built before the text views are searched for. Any absent view
 * ends in one NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import databinding2.NavigationBarBinding;
import sh.tyy.dalvotia.usercenter.R;

public final class UnbindingOAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationBarBinding navigationBar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView actionButton;

  private UnbindingOAuthBinding(@NonNull LinearLayout rootView, @NonNull NavigationBarBinding navigationBar, @NonNull TextView hintText, @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.hintText = hintText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnbindingOAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnbindingOAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout parameters only; attaching is left to addView.
    View root = inflater.inflate(R.layout.unbinding_oauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnbindingOAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigation_bar;
      // The included bar is found as a plain View and only then given its own binding. Anything
      // NavigationBarBinding.bind throws escapes here uncaught, not through the error path below.
      android.view.View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      NavigationBarBinding binding_navigationBar = NavigationBarBinding.bind(navigationBar);

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The navigation bar is stored as its binding, so callers reach its views through
      // navigationBar rather than through a raw View.
      return new UnbindingOAuthBinding((LinearLayout) rootView, binding_navigationBar, hintText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
