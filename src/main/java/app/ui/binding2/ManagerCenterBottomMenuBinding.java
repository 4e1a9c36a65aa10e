/*
 * Binds the manager_center_bottom_menu layout, a ConstraintLayout holding four
 * ManagerCenterBottomMenuItemView entries, and publishes them as fields named after their ids. The
 * inflate overloads create the root and delegate to bind, which resolves the four items in a fixed
 * order. The binding is built only when all four are present; otherwise bind throws with the name
 * of the first id that was not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.managerCenter.ManagerCenterBottomMenuItemView;

public final class ManagerCenterBottomMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ManagerCenterBottomMenuItemView itemContentTag;

  @NonNull
  public final ManagerCenterBottomMenuItemView itemDeleteAll;

  @NonNull
  public final ManagerCenterBottomMenuItemView itemPassAll;

  @NonNull
  public final ManagerCenterBottomMenuItemView itemSelectAll;

  private ManagerCenterBottomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ManagerCenterBottomMenuItemView itemContentTag,
      @NonNull ManagerCenterBottomMenuItemView itemDeleteAll,
      @NonNull ManagerCenterBottomMenuItemView itemPassAll,
      @NonNull ManagerCenterBottomMenuItemView itemSelectAll) {
    this.rootView = rootView;
    this.itemContentTag = itemContentTag;
    this.itemDeleteAll = itemDeleteAll;
    this.itemPassAll = itemPassAll;
    this.itemSelectAll = itemSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagerCenterBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerCenterBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached: parent only contributes layout params, and the menu is added to it
    // afterwards only if attachToParent is set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.manager_center_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ManagerCenterBottomMenuBinding.bind(root);
  }

  @NonNull
  public static ManagerCenterBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run content tag, delete all, pass all, then select all, and id is set before
    // each one, so a break reports the earliest missing item. For example, a layout lacking both
    // item_pass_all and item_select_all reports item_pass_all.
    missingId: {
      id = R.id.item_content_tag;
      // If a view with this id exists but is not a ManagerCenterBottomMenuItemView, the explicit
      // cast throws ClassCastException rather than treating the view as missing.
      ManagerCenterBottomMenuItemView itemContentTag = (ManagerCenterBottomMenuItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemContentTag == null) {
        break missingId;
      }

      id = R.id.item_delete_all;
      ManagerCenterBottomMenuItemView itemDeleteAll = (ManagerCenterBottomMenuItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAll == null) {
        break missingId;
      }

      id = R.id.item_pass_all;
      ManagerCenterBottomMenuItemView itemPassAll = (ManagerCenterBottomMenuItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemPassAll == null) {
        break missingId;
      }

      id = R.id.item_select_all;
      ManagerCenterBottomMenuItemView itemSelectAll = (ManagerCenterBottomMenuItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSelectAll == null) {
        break missingId;
      }

      // rootView is cast last, so a root of another type fails only after every child has been
      // found.
      return new ManagerCenterBottomMenuBinding((ConstraintLayout) rootView, itemContentTag,
          itemDeleteAll, itemPassAll, itemSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
