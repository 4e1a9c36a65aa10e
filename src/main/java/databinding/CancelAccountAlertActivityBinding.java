/*
 * Binds the dimo_cancel_account_alert_activity layout to twelve typed child fields plus its
 * ConstraintLayout root. inflate builds the tree and hands the root to bind. bind looks up each
 * child in alphabetical order of its id name and stops at the first one that is absent, reporting
 * it by resource name. Otherwise it passes every view to the private constructor in that same
 * order. Callers then read the public final fields, which stay tied to one inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;
import sh.tyy.dalvotia.usercenter.cancelaccount.CautionTextView;

public final class CancelAccountAlertActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as an ImageView, which has no checked state of its own.
   */
  @NonNull
  public final ImageView logoutAgreeCheckBox;

  @NonNull
  public final LinearLayout logoutAgreementContainerView;

  @NonNull
  public final TextView logoutAgreementTextView;

  /**
   * Declared as a TextView, so only View-level APIs such as click listeners apply to it.
   */
  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * tipsTextView0 through tipsTextView3 map one-to-one to ids tips_text_view_0 to
   * tips_text_view_3; the numeral in each field matches its id.
   */
  @NonNull
  public final CautionTextView tipsTextView0;

  @NonNull
  public final CautionTextView tipsTextView1;

  @NonNull
  public final CautionTextView tipsTextView2;

  @NonNull
  public final CautionTextView tipsTextView3;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ImageView warningImageView;

  private CancelAccountAlertActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoutAgreeCheckBox, @NonNull LinearLayout logoutAgreementContainerView,
      @NonNull TextView logoutAgreementTextView, @NonNull TextView nextButton,
      @NonNull TextView subtitleTextView, @NonNull CautionTextView tipsTextView0,
      @NonNull CautionTextView tipsTextView1, @NonNull CautionTextView tipsTextView2,
      @NonNull CautionTextView tipsTextView3, @NonNull TextView titleTextView,
      @NonNull Toolbar toolBar, @NonNull ImageView warningImageView) {
    this.rootView = rootView;
    this.logoutAgreeCheckBox = logoutAgreeCheckBox;
    this.logoutAgreementContainerView = logoutAgreementContainerView;
    this.logoutAgreementTextView = logoutAgreementTextView;
    this.nextButton = nextButton;
    this.subtitleTextView = subtitleTextView;
    this.tipsTextView0 = tipsTextView0;
    this.tipsTextView1 = tipsTextView1;
    this.tipsTextView2 = tipsTextView2;
    this.tipsTextView3 = tipsTextView3;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.warningImageView = warningImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelAccountAlertActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, producing a detached root without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelAccountAlertActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; passing false keeps the returned view the
    // layout root, which bind expects.
    View root = inflater.inflate(R.layout.dimo_cancel_account_alert_activity, parent, false);
    // parent.addView throws NullPointerException if attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelAccountAlertActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break jumps past the return to the exception code, with id left at the
    // value of the lookup that failed.
    missingId: {
      id = R.id.logout_agree_check_box;
      // A wrong view type under this id throws ClassCastException here, before the null check;
      // null itself casts without error.
      ImageView logoutAgreeCheckBox = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoutAgreeCheckBox == null) {
        break missingId;
      }

      id = R.id.logout_agreement_container_view;
      LinearLayout logoutAgreementContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (logoutAgreementContainerView == null) {
        break missingId;
      }

      id = R.id.logout_agreement_text_view;
      TextView logoutAgreementTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (logoutAgreementTextView == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.tips_text_view_0;
      // Each of the four tips lookups is separate, so a layout holding only tips_text_view_0 to
      // tips_text_view_2 fails at tips_text_view_3.
      CautionTextView tipsTextView0 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView0 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_1;
      CautionTextView tipsTextView1 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView1 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_2;
      CautionTextView tipsTextView2 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView2 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_3;
      CautionTextView tipsTextView3 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView3 == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // tool_bar is an id name the other bindings here also look up; the search is made from this
      // rootView, so a match in another tree is not found.
      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.warning_image_view;
      ImageView warningImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root cast throws ClassCastException if
      // the top view is not a ConstraintLayout.
      return new CancelAccountAlertActivityBinding((ConstraintLayout) rootView, logoutAgreeCheckBox,
          logoutAgreementContainerView, logoutAgreementTextView, nextButton, subtitleTextView,
          tipsTextView0, tipsTextView1, tipsTextView2, tipsTextView3, titleTextView, toolBar,
          warningImageView);
    }
    // When several views are absent only the first in lookup order is named: with next_button and
    // tool_bar both missing, the message reports next_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
