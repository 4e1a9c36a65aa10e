/*
 * Binds the gender action sheet, a LinearLayout holding cancel, female and male text views. bind
 * looks up the three text views by id in order and throws a NullPointerException naming the first
 * one missing. The male container is not looked up at all: it is the root itself, so maleContainer
 * and getRoot() refer to the same LinearLayout.
 */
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

public final class DomoActionSheetTransGenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView femaleView;

  @NonNull
  public final LinearLayout maleContainer;

  @NonNull
  public final TextView maleView;

  private DomoActionSheetTransGenderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelView, @NonNull TextView femaleView,
      @NonNull LinearLayout maleContainer, @NonNull TextView maleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.femaleView = femaleView;
    this.maleContainer = maleContainer;
    this.maleView = maleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoActionSheetTransGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoActionSheetTransGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_action_sheet_trans_gender, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoActionSheetTransGenderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup so the message after the block names the view that was
      // absent.
      id = R.id.cancel;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.female;
      TextView femaleView = ViewBindings.findChildViewById(rootView, id);
      if (femaleView == null) {
        break missingId;
      }

      // Nothing is searched here, so id is left unchanged; a root that is not a LinearLayout fails
      // at this cast with a ClassCastException rather than with the missing-view message.
      LinearLayout maleContainer = (LinearLayout) rootView;

      // id is reassigned before this lookup, so a missing male view is reported as male and not as
      // the previous id.
      id = R.id.male;
      TextView maleView = ViewBindings.findChildViewById(rootView, id);
      if (maleView == null) {
        break missingId;
      }

      // rootView fills both the root and maleContainer parameters.
      return new DomoActionSheetTransGenderBinding((LinearLayout) rootView, cancelView, femaleView,
          maleContainer, maleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
