/*
 * Binds the share bottom sheet layout, exposing two lists, a cancel label, a separator and a
 * title. inflate builds the tree and passes it to bind. bind looks up the five children in a fixed
 * order and throws, naming the first absent id. The root is cast to ConstraintLayout only after
 * all lookups pass.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class ShareBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView authsWayRecyclerView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RecyclerView otherOptionRecyclerView;

  /**
   * Typed as a plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, once every child is found.
   */
  private ShareBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView authsWayRecyclerView, @NonNull TextView cancelButton,
      @NonNull RecyclerView otherOptionRecyclerView, @NonNull View separator,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.authsWayRecyclerView = authsWayRecyclerView;
    this.cancelButton = cancelButton;
    this.otherOptionRecyclerView = otherOptionRecyclerView;
    this.separator = separator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added manually, so the parent supplies layout params and bind
    // receives the layout's own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.domo_share_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the exception below.
    int id;
    // id is set before each lookup, so after a break it holds the missing id. With
    // auths_way_recycler_view and title_text_view both absent, the first is reported.
    missingId: {
      id = R.id.auths_way_recycler_view;
      RecyclerView authsWayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (authsWayRecyclerView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.other_option_recycler_view;
      RecyclerView otherOptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (otherOptionRecyclerView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // The lookup result is not narrowed, so any view type with this id satisfies the check.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all children
      // are found.
      return new ShareBottomSheetBinding((ConstraintLayout) rootView, authsWayRecyclerView,
          cancelButton, otherOptionRecyclerView, separator, titleText);
    }
    // getResourceName turns the id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
