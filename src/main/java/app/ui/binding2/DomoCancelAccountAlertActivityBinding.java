/*
 * Wraps the domo_cancel_account_alert_activity layout: a ConstraintLayout with a toolbar, title
 * and subtitle, six DomoCautionTextView tips, a warning image, an agreement row and a next button.
 * bind finds all fourteen children by id, one after another, before it builds the binding. The
 * first lookup that returns null ends the search and raises a NullPointerException that carries
 * that view's resource name. The inflate overloads create the layout without attaching it, add it
 * to a parent on request, and return the result of bind. getRoot returns the same ConstraintLayout
 * that bind cast.
 */
package app.ui.binding2;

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

import com.talribex.community.R;
import com.talribex.community.custom.DomoCautionTextView;

public final class DomoCancelAccountAlertActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * This is an ImageView, not a Checkable widget, so it holds no checked state of its own.
   */
  @NonNull
  public final ImageView logoutAgreeCheckBox;

  @NonNull
  public final LinearLayout logoutAgreementContainerView;

  @NonNull
  public final TextView logoutAgreementTextView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * tipsTextView0 through tipsTextView5 are six separate fields, each matched to its own numbered
   * id. No collection groups them, so iterating over them means listing each field.
   */
  @NonNull
  public final DomoCautionTextView tipsTextView0;

  @NonNull
  public final DomoCautionTextView tipsTextView1;

  @NonNull
  public final DomoCautionTextView tipsTextView2;

  @NonNull
  public final DomoCautionTextView tipsTextView3;

  @NonNull
  public final DomoCautionTextView tipsTextView4;

  @NonNull
  public final DomoCautionTextView tipsTextView5;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ImageView warningImageView;

  /**
   * Only bind calls this private constructor. Its parameter order must match the fifteen arguments
   * in the return statement of bind: the root followed by fourteen children.
   */
  private DomoCancelAccountAlertActivityBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView logoutAgreeCheckBox, @NonNull LinearLayout logoutAgreementContainerView,
      @NonNull TextView logoutAgreementTextView, @NonNull TextView nextButton,
      @NonNull TextView subtitleTextView, @NonNull DomoCautionTextView tipsTextView0,
      @NonNull DomoCautionTextView tipsTextView1, @NonNull DomoCautionTextView tipsTextView2,
      @NonNull DomoCautionTextView tipsTextView3, @NonNull DomoCautionTextView tipsTextView4,
      @NonNull DomoCautionTextView tipsTextView5, @NonNull TextView titleTextView,
      @NonNull Toolbar toolBar, @NonNull ImageView warningImageView) {
    this.root = root;
    this.logoutAgreeCheckBox = logoutAgreeCheckBox;
    this.logoutAgreementContainerView = logoutAgreementContainerView;
    this.logoutAgreementTextView = logoutAgreementTextView;
    this.nextButton = nextButton;
    this.subtitleTextView = subtitleTextView;
    this.tipsTextView0 = tipsTextView0;
    this.tipsTextView1 = tipsTextView1;
    this.tipsTextView2 = tipsTextView2;
    this.tipsTextView3 = tipsTextView3;
    this.tipsTextView4 = tipsTextView4;
    this.tipsTextView5 = tipsTextView5;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.warningImageView = warningImageView;
  }

  @NonNull
  public static DomoCancelAccountAlertActivityBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the exception.
    int id;
    // Lookups run in the order listed. A layout missing several of these views reports only the
    // first one reached.
    missingId: {
      id = R.id.logout_agree_check_box;
      ImageView logoutAgreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (logoutAgreeCheckBox == null) {
        break missingId;
      }

      id = R.id.logout_agreement_container_view;
      LinearLayout logoutAgreementContainerView = ViewBindings.findChildViewById(rootView, id);
      if (logoutAgreementContainerView == null) {
        break missingId;
      }

      id = R.id.logout_agreement_text_view;
      TextView logoutAgreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (logoutAgreementTextView == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The six tips lookups run from index 0 to 5. If tips_text_view_3 is absent, the error names
      // it even when tips_text_view_4 and tips_text_view_5 exist.
      id = R.id.tips_text_view_0;
      DomoCautionTextView tipsTextView0 = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView0 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_1;
      DomoCautionTextView tipsTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView1 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_2;
      DomoCautionTextView tipsTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView2 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_3;
      DomoCautionTextView tipsTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView3 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_4;
      DomoCautionTextView tipsTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView4 == null) {
        break missingId;
      }

      id = R.id.tips_text_view_5;
      DomoCautionTextView tipsTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView5 == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The assignment casts to the AppCompat Toolbar, so a framework Toolbar with this id fails
      // with ClassCastException rather than a missing-view error.
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.warning_image_view;
      ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, after all fourteen lookups have passed.
      return new DomoCancelAccountAlertActivityBinding((ConstraintLayout) rootView,
          logoutAgreeCheckBox, logoutAgreementContainerView, logoutAgreementTextView, nextButton,
          subtitleTextView, tipsTextView0, tipsTextView1, tipsTextView2, tipsTextView3,
          tipsTextView4, tipsTextView5, titleTextView, toolBar, warningImageView);
    }
    // This line is reached only through break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoCancelAccountAlertActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoCancelAccountAlertActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added manually when attachToParent is true. In that case
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.domo_cancel_account_alert_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This method sits after the factories, but it simply returns the field set in the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
