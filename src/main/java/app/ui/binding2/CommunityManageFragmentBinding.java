/*
 * Binds the community_manage_fragment layout: its root ConstraintLayout plus twenty required child
 * views, namely eight NextCell rows, four title TextViews, four LinearLayout containers, an error
 * FrameLayout, a loading ConstraintLayout, a DomoLoadingView and a Toolbar. inflate creates the
 * view tree and hands it to bind, and bind can also wrap a tree inflated elsewhere. bind looks up
 * each child by id in a fixed order and either returns a fully populated instance or throws naming
 * the first id not found, so code holding a binding can read any field without null checks.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;
import com.talribex.uikit.next.NextCell;

public final class CommunityManageFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts whatever view it receives to ConstraintLayout, so the
   * layout's top element must be one or bind fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Every public field is final and set once by the constructor, so a binding keeps pointing at
   * the same view objects for its whole life; inflating the layout again needs a new binding.
   */
  @NonNull
  public final NextCell cellContentTag;

  @NonNull
  public final NextCell cellEditInformation;

  @NonNull
  public final NextCell cellModCenter;

  @NonNull
  public final NextCell cellModerator;

  @NonNull
  public final NextCell cellModeratorHelpCenter;

  @NonNull
  public final NextCell cellPostLimits;

  @NonNull
  public final NextCell cellSubdomoRules;

  @NonNull
  public final NextCell cellTopics;

  @NonNull
  public final TextView communityPermissionsTitleTextView;

  @NonNull
  public final LinearLayout communitySettingsCellContainer;

  @NonNull
  public final TextView contentPermissionsTitleTextView;

  @NonNull
  public final LinearLayout contentSettingsCellContainer;

  @NonNull
  public final FrameLayout errorViewContainerView;

  @NonNull
  public final ConstraintLayout loadingContainerView;

  @NonNull
  public final DomoLoadingView loadingView;

  @NonNull
  public final TextView memberPermissionsTitleTextView;

  @NonNull
  public final LinearLayout memberSettingsCellContainer;

  @NonNull
  public final TextView otherPermissionsTitleTextView;

  @NonNull
  public final LinearLayout otherSettingsCellContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to create an instance and every argument has already been
   * checked for null there; the parameter order must match the order bind passes the views in.
   */
  private CommunityManageFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull NextCell cellContentTag, @NonNull NextCell cellEditInformation,
      @NonNull NextCell cellModCenter, @NonNull NextCell cellModerator,
      @NonNull NextCell cellModeratorHelpCenter, @NonNull NextCell cellPostLimits,
      @NonNull NextCell cellSubdomoRules, @NonNull NextCell cellTopics,
      @NonNull TextView communityPermissionsTitleTextView,
      @NonNull LinearLayout communitySettingsCellContainer,
      @NonNull TextView contentPermissionsTitleTextView,
      @NonNull LinearLayout contentSettingsCellContainer,
      @NonNull FrameLayout errorViewContainerView, @NonNull ConstraintLayout loadingContainerView,
      @NonNull DomoLoadingView loadingView, @NonNull TextView memberPermissionsTitleTextView,
      @NonNull LinearLayout memberSettingsCellContainer,
      @NonNull TextView otherPermissionsTitleTextView,
      @NonNull LinearLayout otherSettingsCellContainer, @NonNull Toolbar toolbar) {
    this.root = root;
    this.cellContentTag = cellContentTag;
    this.cellEditInformation = cellEditInformation;
    this.cellModCenter = cellModCenter;
    this.cellModerator = cellModerator;
    this.cellModeratorHelpCenter = cellModeratorHelpCenter;
    this.cellPostLimits = cellPostLimits;
    this.cellSubdomoRules = cellSubdomoRules;
    this.cellTopics = cellTopics;
    this.communityPermissionsTitleTextView = communityPermissionsTitleTextView;
    this.communitySettingsCellContainer = communitySettingsCellContainer;
    this.contentPermissionsTitleTextView = contentPermissionsTitleTextView;
    this.contentSettingsCellContainer = contentSettingsCellContainer;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingContainerView = loadingContainerView;
    this.loadingView = loadingView;
    this.memberPermissionsTitleTextView = memberPermissionsTitleTextView;
    this.memberSettingsCellContainer = memberSettingsCellContainer;
    this.otherPermissionsTitleTextView = otherPermissionsTitleTextView;
    this.otherSettingsCellContainer = otherSettingsCellContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommunityManageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until some caller adds it to a ViewGroup with params of
    // its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityManageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflate would otherwise return parent
    // instead of the layout's root, and bind must receive the root; parent still supplies layout
    // params. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.community_manage_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityManageFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so the order only decides
      // which id is reported when several views are absent. Each result is cast to its declared
      // type, so a view carrying the right id but a different class throws ClassCastException
      // instead of being reported as missing.
      id = R.id.cell_content_tag;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when rootView is not a ViewGroup, which makes every lookup fail on the
      // first id.
      NextCell cellContentTag = ViewBindings.findChildViewById(rootView, id);
      if (cellContentTag == null) {
        break missingId;
      }

      id = R.id.cell_edit_information;
      NextCell cellEditInformation = ViewBindings.findChildViewById(rootView, id);
      if (cellEditInformation == null) {
        break missingId;
      }

      id = R.id.cell_mod_center;
      NextCell cellModCenter = ViewBindings.findChildViewById(rootView, id);
      if (cellModCenter == null) {
        break missingId;
      }

      id = R.id.cell_moderator;
      NextCell cellModerator = ViewBindings.findChildViewById(rootView, id);
      if (cellModerator == null) {
        break missingId;
      }

      id = R.id.cell_moderator_help_center;
      NextCell cellModeratorHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (cellModeratorHelpCenter == null) {
        break missingId;
      }

      id = R.id.cell_post_limits;
      NextCell cellPostLimits = ViewBindings.findChildViewById(rootView, id);
      if (cellPostLimits == null) {
        break missingId;
      }

      id = R.id.cell_subdomo_rules;
      NextCell cellSubdomoRules = ViewBindings.findChildViewById(rootView, id);
      if (cellSubdomoRules == null) {
        break missingId;
      }

      id = R.id.cell_topics;
      NextCell cellTopics = ViewBindings.findChildViewById(rootView, id);
      if (cellTopics == null) {
        break missingId;
      }

      id = R.id.community_permissions_title_text_view;
      TextView communityPermissionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (communityPermissionsTitleTextView == null) {
        break missingId;
      }

      id = R.id.community_settings_cell_container;
      LinearLayout communitySettingsCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (communitySettingsCellContainer == null) {
        break missingId;
      }

      id = R.id.content_permissions_title_text_view;
      TextView contentPermissionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentPermissionsTitleTextView == null) {
        break missingId;
      }

      id = R.id.content_settings_cell_container;
      LinearLayout contentSettingsCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentSettingsCellContainer == null) {
        break missingId;
      }

      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainerView == null) {
        break missingId;
      }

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

      id = R.id.member_permissions_title_text_view;
      TextView memberPermissionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberPermissionsTitleTextView == null) {
        break missingId;
      }

      id = R.id.member_settings_cell_container;
      LinearLayout memberSettingsCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberSettingsCellContainer == null) {
        break missingId;
      }

      id = R.id.other_permissions_title_text_view;
      TextView otherPermissionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherPermissionsTitleTextView == null) {
        break missingId;
      }

      id = R.id.other_settings_cell_container;
      LinearLayout otherSettingsCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherSettingsCellContainer == null) {
        break missingId;
      }

      // Last required child; only a tree where all twenty lookups succeed reaches the constructor
      // call below.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CommunityManageFragmentBinding((ConstraintLayout) rootView, cellContentTag,
          cellEditInformation, cellModCenter, cellModerator, cellModeratorHelpCenter,
          cellPostLimits, cellSubdomoRules, cellTopics, communityPermissionsTitleTextView,
          communitySettingsCellContainer, contentPermissionsTitleTextView,
          contentSettingsCellContainer, errorViewContainerView, loadingContainerView, loadingView,
          memberPermissionsTitleTextView, memberSettingsCellContainer,
          otherPermissionsTitleTextView, otherSettingsCellContainer, toolbar);
    }
    // Reached only through a break, with id left at the failed lookup; if every view through
    // cell_post_limits was found but cell_subdomo_rules was not, the message names the
    // cell_subdomo_rules resource in its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
