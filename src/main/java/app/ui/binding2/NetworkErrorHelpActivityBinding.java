/*
 * Binds the network_error_help_activity layout, giving typed access to its two text views and its
 * toolbar beneath a ConstraintLayout root. Both inflate forms end in bind. bind finds the three
 * children in order and throws on the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NetworkErrorHelpActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView helpMainTextView;

  @NonNull
  public final TextView helpSubTextView;

  /**
   * This is the androidx appcompat Toolbar. The view with this id in the layout must be that class
   * or a subclass of it, or the cast in bind fails.
   */
  @NonNull
  public final Toolbar helpToolbar;

  private NetworkErrorHelpActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView helpMainTextView, @NonNull TextView helpSubTextView,
      @NonNull Toolbar helpToolbar) {
    this.rootView = rootView;
    this.helpMainTextView = helpMainTextView;
    this.helpSubTextView = helpSubTextView;
    this.helpToolbar = helpToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkErrorHelpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut returns the root unattached, so the caller must add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkErrorHelpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.network_error_help_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkErrorHelpActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Control leaves this block in one of two ways: by returning a complete binding, or by break.
    // After a break, id names the lookup that failed.
    missingId: {
      id = R.id.help_main_text_view;
      @Nullable
      TextView helpMainTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpMainTextView == null) {
        break missingId;
      }

      id = R.id.help_sub_text_view;
      @Nullable
      TextView helpSubTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpSubTextView == null) {
        break missingId;
      }

      // help_toolbar is looked up last, so a missing toolbar is reported only when both text views
      // were found.
      id = R.id.help_toolbar;
      @Nullable
      Toolbar helpToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (helpToolbar == null) {
        break missingId;
      }

      return new NetworkErrorHelpActivityBinding((ConstraintLayout) rootView, helpMainTextView,
          helpSubTextView, helpToolbar);
    }
    // Only the failing id's name is reported, and later ids in the order are never checked. Each
    // call therefore surfaces at most one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
