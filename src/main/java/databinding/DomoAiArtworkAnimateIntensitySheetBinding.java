/*
 * Binds the domo_action_sheet_ai_animate_intensity layout, whose LinearLayout root holds a cancel
 * TextView and three TextViews for low, medium and high. bind looks up cancel, high, low and
 * medium in that order and throws naming the first missing ID. The container field is not looked
 * up: it is the root view itself, so container and getRoot() return the same object.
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

import com.talribex.community.R;

public final class DomoAiArtworkAnimateIntensitySheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView highButton;

  @NonNull
  public final TextView lowButton;

  @NonNull
  public final TextView mediumButton;

  private DomoAiArtworkAnimateIntensitySheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull LinearLayout container,
      @NonNull TextView highButton, @NonNull TextView lowButton,
      @NonNull TextView mediumButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.container = container;
    this.highButton = highButton;
    this.lowButton = lowButton;
    this.mediumButton = mediumButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoAiArtworkAnimateIntensitySheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAiArtworkAnimateIntensitySheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_action_sheet_ai_animate_intensity, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoAiArtworkAnimateIntensitySheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // This cast happens before the remaining lookups, so a root that is not a LinearLayout
      // throws ClassCastException even when an intensity view is also missing.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups run high, low, then medium. With high present and low absent, the break leaves id
      // at R.id.intensity_low, and medium is not searched.
      id = R.id.intensity_high;
      TextView highButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (highButton == null) {
        break missingId;
      }

      id = R.id.intensity_low;
      TextView lowButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lowButton == null) {
        break missingId;
      }

      id = R.id.intensity_medium;
      TextView mediumButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mediumButton == null) {
        break missingId;
      }

      // rootView is cast again here, so the same object is passed as both rootView and container.
      return new DomoAiArtworkAnimateIntensitySheetBinding((LinearLayout) rootView, cancelButton,
          container, highButton, lowButton, mediumButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
