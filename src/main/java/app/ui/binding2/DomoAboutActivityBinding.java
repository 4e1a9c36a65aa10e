/*
 * Binds the about screen: a ConstraintLayout root with a Toolbar, two LinearLayout containers and
 * five NextCell rows. bind checks all eight children in a fixed order and either returns a fully
 * populated binding or throws, naming the first missing id. inflate creates the tree and routes it
 * through bind. The fields are final and public, so callers read them directly once the binding
 * exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.uikit.next.NextCell;

public final class DomoAboutActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final NextCell cellContactEmail;

  @NonNull
  public final NextCell cellOfficialWebsite;

  @NonNull
  public final NextCell communityConventionCell;

  @NonNull
  public final LinearLayout domoAgreementContainerView;

  @NonNull
  public final LinearLayout domoOfficialContactContainerView;

  @NonNull
  public final NextCell privacyPolicyCell;

  @NonNull
  public final NextCell serviceAgreementCell;

  @NonNull
  public final Toolbar toolBar;

  private DomoAboutActivityBinding(@NonNull ConstraintLayout root, @NonNull NextCell cellContactEmail,
      @NonNull NextCell cellOfficialWebsite, @NonNull NextCell communityConventionCell,
      @NonNull LinearLayout domoAgreementContainerView,
      @NonNull LinearLayout domoOfficialContactContainerView, @NonNull NextCell privacyPolicyCell,
      @NonNull NextCell serviceAgreementCell, @NonNull Toolbar toolBar) {
    this.root = root;
    this.cellContactEmail = cellContactEmail;
    this.cellOfficialWebsite = cellOfficialWebsite;
    this.communityConventionCell = communityConventionCell;
    this.domoAgreementContainerView = domoAgreementContainerView;
    this.domoOfficialContactContainerView = domoOfficialContactContainerView;
    this.privacyPolicyCell = privacyPolicyCell;
    this.serviceAgreementCell = serviceAgreementCell;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoAboutActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names and IDs differ here: cellContactEmail reads cell_contact_email and
      // cellOfficialWebsite reads cell_official_website. Renaming either side means keeping both
      // in step.
      id = R.id.cell_contact_email;
      // The result is cast to NextCell at this assignment, so a view of another class under this
      // id throws ClassCastException instead of reaching the null check.
      NextCell cellContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (cellContactEmail == null) {
        break missingId;
      }

      id = R.id.cell_official_website;
      NextCell cellOfficialWebsite = ViewBindings.findChildViewById(rootView, id);
      if (cellOfficialWebsite == null) {
        break missingId;
      }

      id = R.id.community_convention_cell;
      NextCell communityConventionCell = ViewBindings.findChildViewById(rootView, id);
      if (communityConventionCell == null) {
        break missingId;
      }

      id = R.id.domo_agreement_container_view;
      LinearLayout domoAgreementContainerView = ViewBindings.findChildViewById(rootView, id);
      if (domoAgreementContainerView == null) {
        break missingId;
      }

      id = R.id.domo_official_contact_container_view;
      LinearLayout domoOfficialContactContainerView = ViewBindings.findChildViewById(rootView, id);
      if (domoOfficialContactContainerView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_cell;
      NextCell privacyPolicyCell = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCell == null) {
        break missingId;
      }

      id = R.id.service_agreement_cell;
      NextCell serviceAgreementCell = ViewBindings.findChildViewById(rootView, id);
      if (serviceAgreementCell == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. The object is built only after
      // all eight checks pass.
      return new DomoAboutActivityBinding((ConstraintLayout) rootView, cellContactEmail,
          cellOfficialWebsite, communityConventionCell, domoAgreementContainerView,
          domoOfficialContactContainerView, privacyPolicyCell, serviceAgreementCell, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params for the root. addView adds the root to it
    // when attachToParent is true, and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.domo_about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
