/*
 * Binds the user_detail_header_view layout, whose views are inflated directly into a caller's
 * parent, so the parent serves as the binding's root. bind then looks up fifteen child views by id
 * in declaration order, from avatar_button through vip_icon_view, and builds the binding only when
 * every lookup succeeds. If one fails, the first missing id is turned into its resource name and
 * thrown. Callers therefore get either a fully populated binding or an exception, never a binding
 * with a null field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.common.DomoExpandableTextView;
import com.talribex.community.communityDetail.CommunityActionButton;
import com.talribex.community.userDetail.UserSummaryItemView;

public final class UserDetailHeaderViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, which is why it is
   * typed only as View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout avatarButton;

  @NonNull
  public final ImageView avatarButtonIconImageView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final RelativeLayout containerL;

  @NonNull
  public final ConstraintLayout containerLl;

  @NonNull
  public final TextView editInformationButton;

  @NonNull
  public final DomoExpandableTextView expandableTextView;

  @NonNull
  public final CommunityActionButton followButton;

  @NonNull
  public final UserSummaryItemView joinedDateItemView;

  @NonNull
  public final UserSummaryItemView moItemView;

  @NonNull
  public final FrameLayout sendMessageButton;

  /**
   * Declared as plain View, so any view type found under separator_view is accepted.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final RelativeLayout userDetailInfoView;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView vipIconView;

  private UserDetailHeaderViewBinding(@NonNull View rootView, @NonNull FrameLayout avatarButton,
      @NonNull ImageView avatarButtonIconImageView, @NonNull ImageView avatarImageView,
      @NonNull RelativeLayout containerL, @NonNull ConstraintLayout containerLl,
      @NonNull TextView editInformationButton, @NonNull DomoExpandableTextView expandableTextView,
      @NonNull CommunityActionButton followButton, @NonNull UserSummaryItemView joinedDateItemView,
      @NonNull UserSummaryItemView moItemView, @NonNull FrameLayout sendMessageButton,
      @NonNull View separatorView, @NonNull RelativeLayout userDetailInfoView,
      @NonNull TextView userName, @NonNull ImageView vipIconView) {
    this.rootView = rootView;
    this.avatarButton = avatarButton;
    this.avatarButtonIconImageView = avatarButtonIconImageView;
    this.avatarImageView = avatarImageView;
    this.containerL = containerL;
    this.containerLl = containerLl;
    this.editInformationButton = editInformationButton;
    this.expandableTextView = expandableTextView;
    this.followButton = followButton;
    this.joinedDateItemView = joinedDateItemView;
    this.moItemView = moItemView;
    this.sendMessageButton = sendMessageButton;
    this.separatorView = separatorView;
    this.userDetailInfoView = userDetailInfoView;
    this.userName = userName;
    this.vipIconView = vipIconView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload because the layout is placed straight into parent; a null
   * parent is rejected before any inflation happens.
   */
  @NonNull
  public static UserDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as root with no attach flag attaches the inflated views to it, so the lookups
    // in bind must search parent.
    inflater.inflate(R.layout.user_detail_header_view, parent);
    return UserDetailHeaderViewBinding.bind(parent);
  }

  @NonNull
  public static UserDetailHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the shared error path. id is overwritten
    // before every search, so after a break it names the first missing view.
    missingId: {
      id = R.id.avatar_button;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view with this id but of another type throws ClassCastException instead of counting as
      // missing.
      FrameLayout avatarButton = ViewBindings.findChildViewById(rootView, id);
      if (avatarButton == null) {
        break missingId;
      }

      id = R.id.avatar_button_icon_image_view;
      ImageView avatarButtonIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarButtonIconImageView == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.container_l;
      RelativeLayout containerL = ViewBindings.findChildViewById(rootView, id);
      if (containerL == null) {
        break missingId;
      }

      // container_l and container_ll are distinct ids, looked up separately: one as a
      // RelativeLayout and one as a ConstraintLayout.
      id = R.id.container_ll;
      ConstraintLayout containerLl = ViewBindings.findChildViewById(rootView, id);
      if (containerLl == null) {
        break missingId;
      }

      id = R.id.edit_information_button;
      TextView editInformationButton = ViewBindings.findChildViewById(rootView, id);
      if (editInformationButton == null) {
        break missingId;
      }

      id = R.id.expandable_text_view;
      DomoExpandableTextView expandableTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      CommunityActionButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.joined_date_item_view;
      UserSummaryItemView joinedDateItemView = ViewBindings.findChildViewById(rootView, id);
      if (joinedDateItemView == null) {
        break missingId;
      }

      // moItemView and joinedDateItemView share the type UserSummaryItemView and differ only by
      // id.
      id = R.id.mo_item_view;
      UserSummaryItemView moItemView = ViewBindings.findChildViewById(rootView, id);
      if (moItemView == null) {
        break missingId;
      }

      id = R.id.send_message_button;
      FrameLayout sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.user_detail_info_view;
      RelativeLayout userDetailInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userDetailInfoView == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_icon_view;
      ImageView vipIconView = ViewBindings.findChildViewById(rootView, id);
      if (vipIconView == null) {
        break missingId;
      }

      // All fifteen lookups succeeded; rootView is stored as given, with no cast, unlike the
      // bindings whose root is a typed layout.
      return new UserDetailHeaderViewBinding(rootView, avatarButton, avatarButtonIconImageView,
          avatarImageView, containerL, containerLl, editInformationButton, expandableTextView,
          followButton, joinedDateItemView, moItemView, sendMessageButton, separatorView,
          userDetailInfoView, userName, vipIconView);
    }
    // For example, if the header has every view except follow_button, the break happens at the
    // follow_button check and the message names follow_button's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
