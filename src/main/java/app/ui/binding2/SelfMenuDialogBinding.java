/*
 * Binds a self-menu dialog laid out in a LinearLayout root: five NextCell rows and an ImageView
 * arrow button, all required. Callers get an instance from bind on an existing view, or from an
 * inflate overload, which inflates domo_self_menu_dialog and then calls bind. Fields are final and
 * set once, so the binding reflects the view tree as it was at bind time.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.uikit.next.NextCell;

public final class SelfMenuDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final NextCell accountCell;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final NextCell helpCenterCell;

  @NonNull
  public final NextCell qrCodeCell;

  @NonNull
  public final NextCell settingsCell;

  @NonNull
  public final NextCell vipCell;

  private SelfMenuDialogBinding(@NonNull LinearLayout root, @NonNull NextCell accountCell,
      @NonNull ImageView collapsedArrowButton, @NonNull NextCell helpCenterCell,
      @NonNull NextCell qrCodeCell, @NonNull NextCell settingsCell, @NonNull NextCell vipCell) {
    this.root = root;
    this.accountCell = accountCell;
    this.collapsedArrowButton = collapsedArrowButton;
    this.helpCenterCell = helpCenterCell;
    this.qrCodeCell = qrCodeCell;
    this.settingsCell = settingsCell;
    this.vipCell = vipCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelfMenuDialogBinding bind(@NonNull View view) {
    int id;
    // Lookups run account, arrow, help center, QR code, settings, VIP. Whichever comes back null
    // first ends the block; for example, a layout lacking both qr_code_cell and vip_cell reports
    // qr_code_cell.
    missingId: {
      id = R.id.account_cell;
      // The NextCell target type comes from the variable. A view with this id of a different class
      // throws ClassCastException rather than the missing-view exception.
      NextCell accountCell = ViewBindings.findChildViewById(view, id);
      if (accountCell == null) {
        break missingId;
      }

      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(view, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.help_center_cell;
      NextCell helpCenterCell = ViewBindings.findChildViewById(view, id);
      if (helpCenterCell == null) {
        break missingId;
      }

      id = R.id.qr_code_cell;
      NextCell qrCodeCell = ViewBindings.findChildViewById(view, id);
      if (qrCodeCell == null) {
        break missingId;
      }

      id = R.id.settings_cell;
      NextCell settingsCell = ViewBindings.findChildViewById(view, id);
      if (settingsCell == null) {
        break missingId;
      }

      id = R.id.vip_cell;
      NextCell vipCell = ViewBindings.findChildViewById(view, id);
      if (vipCell == null) {
        break missingId;
      }

      // Reached only after all six children were found; the root must be a LinearLayout or the
      // cast throws.
      return new SelfMenuDialogBinding((LinearLayout) view, accountCell, collapsedArrowButton,
          helpCenterCell, qrCodeCell, settingsCell, vipCell);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelfMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_self_menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
