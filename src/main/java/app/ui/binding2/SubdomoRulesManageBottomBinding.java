/*
 * Binds a rules management bottom sheet layout. It holds a toolbar and title area with select,
 * sort, save and close controls, a RecyclerView, loading and error containers, and a bottom menu
 * with add, delete and select-all items. inflate creates the view from its layout resource and
 * hands it to bind. bind looks up fifteen child views by id in alphabetical id order and builds
 * the binding only once every one is found. Callers then reach each view through a public final
 * field that never changes after construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;
import com.talribex.community.managerCenter.ManagerCenterBottomMenuItemView;

public final class SubdomoRulesManageBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ManagerCenterBottomMenuItemView bottomMenuAddRule;

  @NonNull
  public final LinearLayout bottomMenuContainerView;

  @NonNull
  public final ManagerCenterBottomMenuItemView bottomMenuDeleteRules;

  @NonNull
  public final ManagerCenterBottomMenuItemView bottomMenuSelectAll;

  @NonNull
  public final View bottomSeparatorView;

  @NonNull
  public final ImageView closeReportDialogButton;

  @NonNull
  public final FrameLayout errorViewContainerView;

  /**
   * A separate ConstraintLayout inside the layout, distinct from root; loadingView is looked up
   * independently and is not assumed to sit inside it.
   */
  @NonNull
  public final ConstraintLayout loadingContainerView;

  @NonNull
  public final DomoLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView selectTextView;

  @NonNull
  public final TextView sortTextView;

  @NonNull
  public final ConstraintLayout titleTextContainerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Sixteen parameters whose order must match the call in bind. Several share a type: three
   * ManagerCenterBottomMenuItemView, three TextView and two ConstraintLayout besides root.
   * Swapping two of the same type compiles silently but wires the wrong views.
   */
  private SubdomoRulesManageBottomBinding(@NonNull ConstraintLayout root,
      @NonNull ManagerCenterBottomMenuItemView bottomMenuAddRule,
      @NonNull LinearLayout bottomMenuContainerView,
      @NonNull ManagerCenterBottomMenuItemView bottomMenuDeleteRules,
      @NonNull ManagerCenterBottomMenuItemView bottomMenuSelectAll, @NonNull View bottomSeparatorView,
      @NonNull ImageView closeReportDialogButton, @NonNull FrameLayout errorViewContainerView,
      @NonNull ConstraintLayout loadingContainerView, @NonNull DomoLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull TextView saveButton,
      @NonNull TextView selectTextView, @NonNull TextView sortTextView,
      @NonNull ConstraintLayout titleTextContainerView, @NonNull Toolbar toolbar) {
    this.root = root;
    this.bottomMenuAddRule = bottomMenuAddRule;
    this.bottomMenuContainerView = bottomMenuContainerView;
    this.bottomMenuDeleteRules = bottomMenuDeleteRules;
    this.bottomMenuSelectAll = bottomMenuSelectAll;
    this.bottomSeparatorView = bottomSeparatorView;
    this.closeReportDialogButton = closeReportDialogButton;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingContainerView = loadingContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.selectTextView = selectTextView;
    this.sortTextView = sortTextView;
    this.titleTextContainerView = titleTextContainerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomoRulesManageBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches manually, so the binding's root is always the
   * inflated layout. Passing attachToParent true with a null parent fails in addView.
   */
  @NonNull
  public static SubdomoRulesManageBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subdomo_rules_manage_bottom_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view that is absent fails the bind even if callers never use its field, because all fifteen
   * lookups are required.
   */
  @NonNull
  public static SubdomoRulesManageBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the exception after the block can name the view that
      // was not found.
      id = R.id.bottom_menu_add_rule;
      ManagerCenterBottomMenuItemView bottomMenuAddRule = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuAddRule == null) {
        break missingId;
      }

      id = R.id.bottom_menu_container_view;
      LinearLayout bottomMenuContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuContainerView == null) {
        break missingId;
      }

      id = R.id.bottom_menu_delete_rules;
      ManagerCenterBottomMenuItemView bottomMenuDeleteRules = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuDeleteRules == null) {
        break missingId;
      }

      id = R.id.bottom_menu_select_all;
      ManagerCenterBottomMenuItemView bottomMenuSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuSelectAll == null) {
        break missingId;
      }

      id = R.id.bottom_separator_view;
      View bottomSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparatorView == null) {
        break missingId;
      }

      id = R.id.close_report_dialog_button;
      ImageView closeReportDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeReportDialogButton == null) {
        break missingId;
      }

      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainerView == null) {
        break missingId;
      }

      // loading_container_view and loading_view are found separately; removing either from the
      // layout makes bind throw.
      id = R.id.loading_container_view;
      ConstraintLayout loadingContainerView = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      DomoLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.select_text_view;
      TextView selectTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectTextView == null) {
        break missingId;
      }

      id = R.id.sort_text_view;
      TextView sortTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTextView == null) {
        break missingId;
      }

      id = R.id.title_text_container_view;
      ConstraintLayout titleTextContainerView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextContainerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after every lookup has succeeded. A
      // non-ConstraintLayout root therefore fails with ClassCastException at this step.
      return new SubdomoRulesManageBottomBinding((ConstraintLayout) rootView, bottomMenuAddRule,
          bottomMenuContainerView, bottomMenuDeleteRules, bottomMenuSelectAll, bottomSeparatorView,
          closeReportDialogButton, errorViewContainerView, loadingContainerView, loadingView,
          recyclerView, saveButton, selectTextView, sortTextView, titleTextContainerView, toolbar);
    }
    // Example: if only toolbar is missing, the first fourteen lookups succeed and the block breaks
    // on the last. The message then names the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
