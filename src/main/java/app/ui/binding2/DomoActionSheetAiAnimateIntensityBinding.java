package app.ui.binding2;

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

/**
 * Binding for an action sheet with a cancel button and three intensity options under a
 * LinearLayout root.
 */
public final class DomoActionSheetAiAnimateIntensityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * Same object as getRoot(); it is taken from the root, not looked up by ID.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView intensityHighTextView;

  @NonNull
  public final TextView intensityLowTextView;

  @NonNull
  public final TextView intensityMediumTextView;

  private DomoActionSheetAiAnimateIntensityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull LinearLayout container,
      @NonNull TextView intensityHighTextView, @NonNull TextView intensityLowTextView,
      @NonNull TextView intensityMediumTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.container = container;
    this.intensityHighTextView = intensityHighTextView;
    this.intensityLowTextView = intensityLowTextView;
    this.intensityMediumTextView = intensityMediumTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoActionSheetAiAnimateIntensityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoActionSheetAiAnimateIntensityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is a separate step and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.domo_action_sheet_ai_animate_intensity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoActionSheetAiAnimateIntensityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root doubles as the container, so this cast throws ClassCastException for any other
      // root type. It runs only after cancel_button was found.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups follow field order (high, low, medium), so when several are missing, the earliest
      // in that order is reported.
      id = R.id.intensity_high;
      TextView intensityHighTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intensityHighTextView == null) {
        break missingId;
      }

      id = R.id.intensity_low;
      TextView intensityLowTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intensityLowTextView == null) {
        break missingId;
      }

      id = R.id.intensity_medium;
      TextView intensityMediumTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intensityMediumTextView == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so it cannot fail once that one
      // passed.
      return new DomoActionSheetAiAnimateIntensityBinding((LinearLayout) rootView, cancelButton,
          container, intensityHighTextView, intensityLowTextView, intensityMediumTextView);
    }
    // The message names the first missing ID in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
