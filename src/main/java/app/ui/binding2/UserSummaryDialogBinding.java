/*
 * Binds the user_summary_dialog_view layout, exposing its root ConstraintLayout and twenty-seven
 * required child views as public final fields: image views, text views, nested ConstraintLayout
 * and LinearLayout containers, two UserSummaryItemView rows and a ShimmerFrameLayout. Both inflate
 * overloads build the tree and pass its root to bind, which resolves every child by id in a fixed
 * order. bind either returns an instance whose fields are all non-null or throws a
 * NullPointerException naming the first id it could not find, so nothing partially bound is ever
 * returned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talribex.community.R;
import com.talribex.community.userDetail.UserSummaryItemView;

public final class UserSummaryDialogBinding implements ViewBinding {
  /**
   * Root view handed to bind; the unchecked cast there means the layout's top element has to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageView avatarLoadingView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout contentContainerView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout followAndSendMessageContainerView;

  /**
   * Fields named as buttons are not Button widgets: followButton and sendMessageButton are
   * LinearLayouts, inviteButton is a TextView, and closeButton and moreButton are ImageViews, so
   * code that changes their look must use those classes' APIs.
   */
  @NonNull
  public final LinearLayout followButton;

  @NonNull
  public final ImageView followImageView;

  @NonNull
  public final TextView followTextView;

  @NonNull
  public final TextView inviteButton;

  @NonNull
  public final FrameLayout inviteButtonContainerView;

  /**
   * joinedDateItemView and moItemView share the UserSummaryItemView type and differ only in the id
   * bind resolved them from.
   */
  @NonNull
  public final UserSummaryItemView joinedDateItemView;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout, so the lookup for loading_view fails with
   * ClassCastException if this layout puts a view of another class under that id.
   */
  @NonNull
  public final ShimmerFrameLayout loadingView;

  @NonNull
  public final UserSummaryItemView moItemView;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final LinearLayout sendMessageButton;

  @NonNull
  public final TextView statusExpireAtTextView;

  @NonNull
  public final ConstraintLayout summaryContainerView;

  @NonNull
  public final LinearLayout tipsInvitedContainerView;

  @NonNull
  public final LinearLayout userIdContainerView;

  @NonNull
  public final TextView userIdTextView;

  @NonNull
  public final ImageView userSummaryArrow;

  @NonNull
  public final ConstraintLayout usernameContainerView;

  @NonNull
  public final TextView usernameTextView;

  @NonNull
  public final ImageView vipIconImageView;

  @NonNull
  public final TextView waitingForAgreeTextView;

  /**
   * Private, so bind is the only source of instances and each argument has already passed a null
   * check; the parameter order has to match the order in which bind passes the twenty-seven views.
   */
  private UserSummaryDialogBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView avatarImageView, @NonNull ImageView avatarLoadingView,
      @NonNull ImageView bannerImageView, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout contentContainerView, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout followAndSendMessageContainerView, @NonNull LinearLayout followButton,
      @NonNull ImageView followImageView, @NonNull TextView followTextView,
      @NonNull TextView inviteButton, @NonNull FrameLayout inviteButtonContainerView,
      @NonNull UserSummaryItemView joinedDateItemView, @NonNull ShimmerFrameLayout loadingView,
      @NonNull UserSummaryItemView moItemView, @NonNull ImageView moreButton,
      @NonNull LinearLayout sendMessageButton, @NonNull TextView statusExpireAtTextView,
      @NonNull ConstraintLayout summaryContainerView,
      @NonNull LinearLayout tipsInvitedContainerView,
      @NonNull LinearLayout userIdContainerView, @NonNull TextView userIdTextView,
      @NonNull ImageView userSummaryArrow, @NonNull ConstraintLayout usernameContainerView,
      @NonNull TextView usernameTextView, @NonNull ImageView vipIconImageView,
      @NonNull TextView waitingForAgreeTextView) {
    this.root = root;
    this.avatarImageView = avatarImageView;
    this.avatarLoadingView = avatarLoadingView;
    this.bannerImageView = bannerImageView;
    this.closeButton = closeButton;
    this.contentContainerView = contentContainerView;
    this.descriptionTextView = descriptionTextView;
    this.followAndSendMessageContainerView = followAndSendMessageContainerView;
    this.followButton = followButton;
    this.followImageView = followImageView;
    this.followTextView = followTextView;
    this.inviteButton = inviteButton;
    this.inviteButtonContainerView = inviteButtonContainerView;
    this.joinedDateItemView = joinedDateItemView;
    this.loadingView = loadingView;
    this.moItemView = moItemView;
    this.moreButton = moreButton;
    this.sendMessageButton = sendMessageButton;
    this.statusExpireAtTextView = statusExpireAtTextView;
    this.summaryContainerView = summaryContainerView;
    this.tipsInvitedContainerView = tipsInvitedContainerView;
    this.userIdContainerView = userIdContainerView;
    this.userIdTextView = userIdTextView;
    this.userSummaryArrow = userSummaryArrow;
    this.usernameContainerView = usernameContainerView;
    this.usernameTextView = usernameTextView;
    this.vipIconImageView = vipIconImageView;
    this.waitingForAgreeTextView = waitingForAgreeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserSummaryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params until
    // some caller adds it to a container with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSummaryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs, rather
    // than parent; parent only supplies layout params here, and the manual addView below means
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.user_summary_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSummaryDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and can be turned into
    // the resource name reported by the throw.
    int id;
    // Each break out of this block skips the constructor call and falls through to the throw;
    // returning from inside it is the only way the method succeeds.
    missingId: {
      id = R.id.avatar_image_view;
      // ViewBindings.findChildViewById searches rootView's descendants, not rootView itself, and
      // the generic result is cast to the declared type, so a same-id view of another class throws
      // ClassCastException rather than being reported as missing.
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.avatar_loading_view;
      ImageView avatarLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (avatarLoadingView == null) {
        break missingId;
      }

      id = R.id.banner_image_view;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_container_view;
      ConstraintLayout contentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.follow_and_send_message_container_view;
      LinearLayout followAndSendMessageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (followAndSendMessageContainerView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LinearLayout followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_image_view;
      ImageView followImageView = ViewBindings.findChildViewById(rootView, id);
      if (followImageView == null) {
        break missingId;
      }

      id = R.id.follow_text_view;
      TextView followTextView = ViewBindings.findChildViewById(rootView, id);
      if (followTextView == null) {
        break missingId;
      }

      id = R.id.invite_button;
      TextView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.invite_button_container_view;
      FrameLayout inviteButtonContainerView = ViewBindings.findChildViewById(rootView, id);
      if (inviteButtonContainerView == null) {
        break missingId;
      }

      id = R.id.joined_date_item_view;
      UserSummaryItemView joinedDateItemView = ViewBindings.findChildViewById(rootView, id);
      if (joinedDateItemView == null) {
        break missingId;
      }

      // The search is limited to rootView's subtree, so this resolves the loading_view inside this
      // dialog's layout even though other layouts use the same id name.
      id = R.id.loading_view;
      ShimmerFrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mo_item_view;
      UserSummaryItemView moItemView = ViewBindings.findChildViewById(rootView, id);
      if (moItemView == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.send_message_button;
      LinearLayout sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      id = R.id.status_expire_at_text_view;
      TextView statusExpireAtTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusExpireAtTextView == null) {
        break missingId;
      }

      id = R.id.summary_container_view;
      ConstraintLayout summaryContainerView = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainerView == null) {
        break missingId;
      }

      id = R.id.tips_invited_container_view;
      LinearLayout tipsInvitedContainerView = ViewBindings.findChildViewById(rootView, id);
      if (tipsInvitedContainerView == null) {
        break missingId;
      }

      id = R.id.user_id_container_view;
      LinearLayout userIdContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userIdContainerView == null) {
        break missingId;
      }

      id = R.id.user_id_text_view;
      TextView userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      id = R.id.user_summary_arrow;
      ImageView userSummaryArrow = ViewBindings.findChildViewById(rootView, id);
      if (userSummaryArrow == null) {
        break missingId;
      }

      id = R.id.username_container_view;
      ConstraintLayout usernameContainerView = ViewBindings.findChildViewById(rootView, id);
      if (usernameContainerView == null) {
        break missingId;
      }

      id = R.id.username_text_view;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      id = R.id.vip_icon_image_view;
      ImageView vipIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (vipIconImageView == null) {
        break missingId;
      }

      // Final lookup; only a tree in which all twenty-seven ids resolve reaches the constructor
      // call below.
      id = R.id.waiting_for_agree_text_view;
      TextView waitingForAgreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (waitingForAgreeTextView == null) {
        break missingId;
      }

      // The cast of rootView happens only after every child was found, so a wrong root type
      // surfaces as ClassCastException here, not as a missing-view error.
      return new UserSummaryDialogBinding((ConstraintLayout) rootView, avatarImageView,
          avatarLoadingView, bannerImageView, closeButton, contentContainerView, descriptionTextView,
          followAndSendMessageContainerView, followButton, followImageView, followTextView,
          inviteButton, inviteButtonContainerView, joinedDateItemView, loadingView, moItemView,
          moreButton, sendMessageButton, statusExpireAtTextView, summaryContainerView,
          tipsInvitedContainerView, userIdContainerView, userIdTextView, userSummaryArrow,
          usernameContainerView, usernameTextView, vipIconImageView, waitingForAgreeTextView);
    }
    // id still holds the lookup that failed; if everything through tips_invited_container_view was
    // found but user_id_container_view was not, the message names that resource in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
