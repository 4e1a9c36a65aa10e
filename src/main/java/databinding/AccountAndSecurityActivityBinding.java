/*
 * Binds the views of the dimo_account_and_security_activity layout to typed fields. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds each required child by id,
 * casts it and hands all of them to the private constructor. A missing child aborts binding with
 * an exception naming its id, so a built binding always holds six non-null children plus the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.uikit.next.NextCell;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

public final class AccountAndSecurityActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final NextCell wechatCell;

  private AccountAndSecurityActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull NextCell cancelAccountCell, @NonNull LinearLayout cancelAccountContainerView,
      @NonNull NextCell phoneCell, @NonNull LinearLayout phoneContainerView,
      @NonNull Toolbar toolBar, @NonNull NextCell wechatCell) {
    this.rootView = rootView;
    this.cancelAccountCell = cancelAccountCell;
    this.cancelAccountContainerView = cancelAccountContainerView;
    this.phoneCell = phoneCell;
    this.phoneContainerView = phoneContainerView;
    this.toolBar = toolBar;
    this.wechatCell = wechatCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAndSecurityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountAndSecurityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which is what bind must receive; attaching is then done by hand.
    View root = inflater.inflate(R.layout.dimo_account_and_security_activity, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAndSecurityActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching, so when a null triggers the break, id still
    // holds the id that was missing.
    missingId: {
      id = R.id.cancel_account_cell;
      // The cast throws ClassCastException if the view under this id is not a NextCell; a null
      // result passes the cast and is handled by the check below.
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

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.wechat_cell;
      NextCell wechatCell = (NextCell) ViewBindings.findChildViewById(rootView, id);
      if (wechatCell == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new AccountAndSecurityActivityBinding((ConstraintLayout) rootView, cancelAccountCell,
          cancelAccountContainerView, phoneCell, phoneContainerView, toolBar, wechatCell);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
