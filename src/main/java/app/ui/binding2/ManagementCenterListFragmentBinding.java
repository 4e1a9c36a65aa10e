/*
 * Binds a list screen layout whose ConstraintLayout root holds a RecyclerView and a bottom menu
 * view. bind requires both children beneath the given root, checking the bottom menu first and
 * then the list, and throws with the missing ID otherwise. The inflate overloads create the
 * layout, optionally add it to a parent, and then call bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.community.R;
import com.talribex.community.managerCenter.ManagerCenterBottomMenu;

public final class ManagementCenterListFragmentBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ManagerCenterBottomMenu bottomMenu;

  @NonNull
  public final RecyclerView recyclerView;

  private ManagementCenterListFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull ManagerCenterBottomMenu bottomMenu, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.bottomMenu = bottomMenu;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ManagementCenterListFragmentBinding bind(@NonNull View view) {
    int id;
    // The bottom menu is looked up first, so when both views are missing the message names
    // bottom_menu.
    missingId: {
      id = R.id.bottom_menu;
      ManagerCenterBottomMenu bottomMenu = (ManagerCenterBottomMenu) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The plain RecyclerView type is used here, so any subclass declared in the layout still
      // passes the cast.
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ManagementCenterListFragmentBinding((ConstraintLayout) view, bottomMenu,
          recyclerView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ManagementCenterListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagementCenterListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by hand below, so the same path serves
    // both values of attachToParent.
    View root = inflater.inflate(R.layout.management_center_list_fragment, parent, false);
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
