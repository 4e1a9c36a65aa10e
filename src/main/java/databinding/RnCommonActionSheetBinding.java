/*
 * Binds rn_common_action_sheet: a LinearLayout root with the title_cancel TextView and a
 * content_container FrameLayout. The inflate overloads create the tree and pass its root to bind.
 * bind looks up both children in that order and throws if either is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sh.tyy.dalvotia.usercenter.R;

public final class RnCommonActionSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleCancel;

  @NonNull
  public final FrameLayout contentContainer;

  private RnCommonActionSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView titleCancel, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.titleCancel = titleCancel;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RnCommonActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RnCommonActionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent for layout parameters only. The optional addView attaches the
    // root and fails when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.rn_common_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RnCommonActionSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path with id still set to
    // that lookup's ID. If title_cancel is absent, content_container is never searched for.
    missingId: {
      id = R.id.title_cancel;
      TextView titleCancel = ViewBindings.findChildViewById(rootView, id);
      if (titleCancel == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      return new RnCommonActionSheetBinding((LinearLayout) rootView, titleCancel, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
