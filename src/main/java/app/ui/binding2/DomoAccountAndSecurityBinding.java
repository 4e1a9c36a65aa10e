/*
 * Binds domo_account_and_security_activity to typed references: inflate creates the tree under a
 * ConstraintLayout root, and bind resolves five children in constructor order and stores them in
 * final public fields. Each lookup must succeed before the next one runs. A layout lacking any of
 * the ids therefore yields no binding, only a NullPointerException naming the first absent id.
 * Callers keep one binding per inflated tree and reach the cells, their containers and the toolbar
 * through its fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.uikit.next.NextCell;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for domo_account_and_security_activity: two NextCell rows, their LinearLayout containers
 * and the toolBar.
 */
public final class DomoAccountAndSecurityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final NextCell cancelAccountCell;

  @NonNull
  public final LinearLayout cancelAccountContainerView;

  @NonNull
  public final NextCell phoneCell;

  @NonNull
  public final LinearLayout phoneContainerView;

  @NonNull
  public final Toolbar toolBar;

  private DomoAccountAndSecurityBinding(@NonNull ConstraintLayout root,
      @NonNull NextCell cancelAccountCell, @NonNull LinearLayout cancelAccountContainerView,
      @NonNull NextCell phoneCell, @NonNull LinearLayout phoneContainerView,
      @NonNull Toolbar toolBar) {
    this.root = root;
    this.cancelAccountCell = cancelAccountCell;
    this.cancelAccountContainerView = cancelAccountContainerView;
    this.phoneCell = phoneCell;
    this.phoneContainerView = phoneContainerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding root to parent, so it returns the new layout
    // root rather than parent. Parent only supplies layout params, and the optional addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.domo_account_and_security_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoAccountAndSecurityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.cancel_account_cell;
      // The cast throws ClassCastException if the view with this id is not a NextCell, so the
      // layout's view types must match the declared field types.
      NextCell cancelAccountCell = (NextCell) ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountCell == null) {
        break missingId;
      }

      id = R.id.cancel_account_container_view;
      LinearLayout cancelAccountContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountContainerView == null) {
        break missingId;
      }

      id = R.id.phone_cell;
      NextCell phoneCell = (NextCell) ViewBindings.findChildViewById(rootView, id);
      if (phoneCell == null) {
        break missingId;
      }

      id = R.id.phone_container_view;
      LinearLayout phoneContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneContainerView == null) {
        break missingId;
      }

      // The layout id is tool_bar while the field is toolBar. Renaming either side must keep this
      // line in step.
      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new DomoAccountAndSecurityBinding((ConstraintLayout) rootView, cancelAccountCell,
          cancelAccountContainerView, phoneCell, phoneContainerView, toolBar);
    }
    // id still holds the last value assigned before the break, e.g. phone_cell when that lookup
    // returned null after both cancel-account views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
