/*
 * Binds the rule editor layout, whose ConstraintLayout root contains a toolbar, text views, edit
 * views, a switch with its container, and several controls, into twelve public final fields.
 * inflate creates the tree, and bind resolves all twelve ids in field order, constructing the
 * binding only when every one is found. A single absent view stops the search and raises a
 * NullPointerException carrying that view's resource name. A binding instance therefore never
 * holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.PostTitleEditTextView;
import com.talribex.community.createcommunity.DomoCountingEditTextView;
import com.talribex.community.custom.AlphaTextView;
import com.suke.widget.SwitchButton;

public final class SubdomoRuleEditorBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it as the ConstraintLayout that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allowReportTextView;

  @NonNull
  public final ImageView closeReportDialogButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final DomoCountingEditTextView descriptionEditTextView;

  @NonNull
  public final ConstraintLayout reportConnectionSwitchContainerView;

  @NonNull
  public final TextView reportConnectionTextView;

  @NonNull
  public final PostTitleEditTextView reportReasonEditTextView;

  @NonNull
  public final AlphaTextView saveAlphaButton;

  @NonNull
  public final SwitchButton switchButton;

  /**
   * titleEditTextView and reportReasonEditTextView share the PostTitleEditTextView type and differ
   * only by id.
   */
  @NonNull
  public final PostTitleEditTextView titleEditTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after all twelve views are resolved.
   */
  private SubdomoRuleEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allowReportTextView, @NonNull ImageView closeReportDialogButton,
      @NonNull TextView deleteButton, @NonNull DomoCountingEditTextView descriptionEditTextView,
      @NonNull ConstraintLayout reportConnectionSwitchContainerView,
      @NonNull TextView reportConnectionTextView,
      @NonNull PostTitleEditTextView reportReasonEditTextView,
      @NonNull AlphaTextView saveAlphaButton, @NonNull SwitchButton switchButton,
      @NonNull PostTitleEditTextView titleEditTextView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allowReportTextView = allowReportTextView;
    this.closeReportDialogButton = closeReportDialogButton;
    this.deleteButton = deleteButton;
    this.descriptionEditTextView = descriptionEditTextView;
    this.reportConnectionSwitchContainerView = reportConnectionSwitchContainerView;
    this.reportConnectionTextView = reportConnectionTextView;
    this.reportReasonEditTextView = reportReasonEditTextView;
    this.saveAlphaButton = saveAlphaButton;
    this.switchButton = switchButton;
    this.titleEditTextView = titleEditTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoRuleEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoRuleEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-appropriate layout params without
    // attaching it. addView then attaches on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.subdomo_rule_editor_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoRuleEditorBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds the resource to report.
    int id;
    // Twelve lookups run in field order. If, say, both delete_button and toolbar were missing, the
    // break after delete_button ends the block and only that id is reported.
    missingId: {
      id = R.id.allow_report_text_view;
      // findChildViewById searches the root's descendants, not the root itself.
      TextView allowReportTextView = ViewBindings.findChildViewById(rootView, id);
      if (allowReportTextView == null) {
        break missingId;
      }

      id = R.id.close_report_dialog_button;
      ImageView closeReportDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeReportDialogButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.description_edit_text_view;
      DomoCountingEditTextView descriptionEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditTextView == null) {
        break missingId;
      }

      // The switch container and the switch itself are separate lookups; bind does not check that
      // switchButton lies inside reportConnectionSwitchContainerView.
      id = R.id.report_connection_switch_container_view;
      ConstraintLayout reportConnectionSwitchContainerView = ViewBindings.findChildViewById(rootView, id);
      if (reportConnectionSwitchContainerView == null) {
        break missingId;
      }

      id = R.id.report_connection_text_view;
      TextView reportConnectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportConnectionTextView == null) {
        break missingId;
      }

      id = R.id.report_reason_edit_text_view;
      PostTitleEditTextView reportReasonEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonEditTextView == null) {
        break missingId;
      }

      id = R.id.save_alpha_button;
      AlphaTextView saveAlphaButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAlphaButton == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // title_edit_text_view and title_text_view are distinct ids bound to different fields of
      // different types.
      id = R.id.title_edit_text_view;
      PostTitleEditTextView titleEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleEditTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is the final lookup; passing its check means all twelve views were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a root of another type throws
      // ClassCastException only once all children exist.
      return new SubdomoRuleEditorBinding((ConstraintLayout) rootView, allowReportTextView,
          closeReportDialogButton, deleteButton, descriptionEditTextView,
          reportConnectionSwitchContainerView, reportConnectionTextView, reportReasonEditTextView,
          saveAlphaButton, switchButton, titleEditTextView, titleTextView, toolbar);
    }
    // The message embeds the full package:type/entry resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
