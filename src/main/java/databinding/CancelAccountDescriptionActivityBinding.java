/*
 * Connects the views of the dimo_cancel_account_description_activity layout to eleven typed fields
 * beneath a ConstraintLayout root. The inflate overloads produce the view tree and route its root
 * into bind. bind resolves each child by id and aborts with an exception naming the first absent
 * id; otherwise it constructs the binding with every view in lookup order. Eight of the children
 * are CautionTextView instances, two are plain TextView and one is a Toolbar.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;
import sh.tyy.dalvotia.usercenter.cancelaccount.CautionTextView;

public final class CancelAccountDescriptionActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CautionTextView cancelAccountContentTextView0;

  @NonNull
  public final CautionTextView cancelAccountContentTextView1;

  /**
   * The mustKnow fields drop the cancel_account_ prefix their ids carry: mustKnowContentTextView0
   * is bound to cancel_account_must_know_content_text_view_0, and likewise for 1 to 3 and the
   * title.
   */
  @NonNull
  public final CautionTextView mustKnowContentTextView0;

  @NonNull
  public final CautionTextView mustKnowContentTextView1;

  @NonNull
  public final CautionTextView mustKnowContentTextView2;

  @NonNull
  public final CautionTextView mustKnowContentTextView3;

  @NonNull
  public final CautionTextView mustKnowTitleTextView;

  /**
   * Its id, cancel_account_title_text_view, sorts after the must_know ids, so it is looked up and
   * passed to the constructor after them.
   */
  @NonNull
  public final CautionTextView cancelAccountTitleTextView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView howLogoutTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Parameter order matches the lookup order in bind; swapping two CautionTextView arguments would
   * still compile but bind each field to the wrong view.
   */
  private CancelAccountDescriptionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CautionTextView cancelAccountContentTextView0,
      @NonNull CautionTextView cancelAccountContentTextView1,
      @NonNull CautionTextView mustKnowContentTextView0,
      @NonNull CautionTextView mustKnowContentTextView1,
      @NonNull CautionTextView mustKnowContentTextView2,
      @NonNull CautionTextView mustKnowContentTextView3,
      @NonNull CautionTextView mustKnowTitleTextView,
      @NonNull CautionTextView cancelAccountTitleTextView, @NonNull TextView confirmButton,
      @NonNull TextView howLogoutTextView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.cancelAccountContentTextView0 = cancelAccountContentTextView0;
    this.cancelAccountContentTextView1 = cancelAccountContentTextView1;
    this.mustKnowContentTextView0 = mustKnowContentTextView0;
    this.mustKnowContentTextView1 = mustKnowContentTextView1;
    this.mustKnowContentTextView2 = mustKnowContentTextView2;
    this.mustKnowContentTextView3 = mustKnowContentTextView3;
    this.mustKnowTitleTextView = mustKnowTitleTextView;
    this.cancelAccountTitleTextView = cancelAccountTitleTextView;
    this.confirmButton = confirmButton;
    this.howLogoutTextView = howLogoutTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelAccountDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and lacks container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelAccountDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root instead of parent; parent, when
    // given, only informs the root's layout parameters.
    View root = inflater.inflate(R.layout.dimo_cancel_account_description_activity, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelAccountDescriptionActivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched; it is read after the labeled block only when a lookup
    // failed.
    int id;
    missingId: {
      id = R.id.cancel_account_content_text_view_0;
      // ClassCastException here means the view with this id exists but is not a CautionTextView; a
      // missing view instead yields null and breaks out below.
      CautionTextView cancelAccountContentTextView0 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountContentTextView0 == null) {
        break missingId;
      }

      id = R.id.cancel_account_content_text_view_1;
      CautionTextView cancelAccountContentTextView1 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountContentTextView1 == null) {
        break missingId;
      }

      id = R.id.cancel_account_must_know_content_text_view_0;
      CautionTextView mustKnowContentTextView0 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (mustKnowContentTextView0 == null) {
        break missingId;
      }

      id = R.id.cancel_account_must_know_content_text_view_1;
      CautionTextView mustKnowContentTextView1 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (mustKnowContentTextView1 == null) {
        break missingId;
      }

      id = R.id.cancel_account_must_know_content_text_view_2;
      CautionTextView mustKnowContentTextView2 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (mustKnowContentTextView2 == null) {
        break missingId;
      }

      id = R.id.cancel_account_must_know_content_text_view_3;
      CautionTextView mustKnowContentTextView3 = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (mustKnowContentTextView3 == null) {
        break missingId;
      }

      id = R.id.cancel_account_must_know_title_text_view;
      CautionTextView mustKnowTitleTextView = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (mustKnowTitleTextView == null) {
        break missingId;
      }

      id = R.id.cancel_account_title_text_view;
      CautionTextView cancelAccountTitleTextView = (CautionTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountTitleTextView == null) {
        break missingId;
      }

      // confirm_button is also looked up by the verify layout's binding; the search is made from
      // this rootView, so that other tree does not affect this one.
      id = R.id.confirm_button;
      TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.how_logout_text_view;
      TextView howLogoutTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (howLogoutTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new CancelAccountDescriptionActivityBinding((ConstraintLayout) rootView,
          cancelAccountContentTextView0, cancelAccountContentTextView1, mustKnowContentTextView0,
          mustKnowContentTextView1, mustKnowContentTextView2, mustKnowContentTextView3,
          mustKnowTitleTextView, cancelAccountTitleTextView, confirmButton, howLogoutTextView,
          toolBar);
    }
    // getResourceName yields a package:id/entry string, so for a missing how_logout_text_view the
    // message ends in id/how_logout_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
