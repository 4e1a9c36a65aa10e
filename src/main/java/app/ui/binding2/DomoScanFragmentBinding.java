/*
 * Binds the scan screen layout: a ConstraintLayout root holding a back button, a menu row with
 * gallery and QR code cells, and a ZXingView scanner view. Both inflate overloads build the tree
 * and route its root through bind. bind searches for five children by id in a fixed order and
 * builds the binding only when all are found; otherwise it throws naming the first missing one.
 * Fields are final and public, so the references stay fixed for the life of the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoScanFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout galleryCell;

  @NonNull
  public final LinearLayout menuView;

  @NonNull
  public final LinearLayout qrCodeCell;

  @NonNull
  public final ZXingView zxingView;

  private DomoScanFragmentBinding(@NonNull ConstraintLayout root, @NonNull ImageView backButton,
      @NonNull LinearLayout galleryCell, @NonNull LinearLayout menuView,
      @NonNull LinearLayout qrCodeCell, @NonNull ZXingView zxingView) {
    this.root = root;
    this.backButton = backButton;
    this.galleryCell = galleryCell;
    this.menuView = menuView;
    this.qrCodeCell = qrCodeCell;
    this.zxingView = zxingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The search order is back button, gallery cell, menu view, QR code cell, then the scanner view.
   * A missing zxing_view is reported only after the four others were found, while a missing
   * back_button is reported before anything else is checked.
   */
  @NonNull
  public static DomoScanFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.gallery_cell;
      LinearLayout galleryCell = ViewBindings.findChildViewById(rootView, id);
      if (galleryCell == null) {
        break missingId;
      }

      id = R.id.menu_view;
      LinearLayout menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.qr_code_cell;
      LinearLayout qrCodeCell = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeCell == null) {
        break missingId;
      }

      id = R.id.zxing_view;
      // The result is assigned to a ZXingView variable, so a view with this id that is not a
      // ZXingView fails with ClassCastException rather than the missing-view message.
      ZXingView zxingView = ViewBindings.findChildViewById(rootView, id);
      if (zxingView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new DomoScanFragmentBinding((ConstraintLayout) rootView, backButton, galleryCell,
          menuView, qrCodeCell, zxingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoScanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the scan layout's own root; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.domo_scan_fragment, parent, false);
    // parent must be non-null here; the single-argument overload never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
