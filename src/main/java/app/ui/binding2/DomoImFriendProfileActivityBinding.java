/*
 * Inflates the friend profile screen layout and binds twelve named children, including a toolbar,
 * user info views, three switch rows, a report cell and a delete button, to a ConstraintLayout
 * root. The inflate overloads create the tree, attach it to a parent if asked, and pass the
 * resulting root to bind. bind looks each child up in a fixed order and returns a binding only
 * when all twelve are present; otherwise it throws a NullPointerException naming the first missing
 * id. The finished binding holds no state beyond the view references, which stay fixed for its
 * lifetime.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.mod.ModSettingsSwitchItemView;
import com.talribex.uikit.next.NextCell;

public final class DomoImFriendProfileActivityBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the two other switch rows share one view type, so only their distinct resource ids
   * tell them apart during lookup.
   */
  @androidx.annotation.NonNull
  public final ModSettingsSwitchItemView blacklistCell;

  @androidx.annotation.NonNull
  public final ModSettingsSwitchItemView chatMessageFreeCell;

  @androidx.annotation.NonNull
  public final LinearLayout chatSettingsContainerView;

  @androidx.annotation.NonNull
  public final TextView deleteButton;

  @androidx.annotation.NonNull
  public final NextCell reportCell;

  @androidx.annotation.NonNull
  public final ModSettingsSwitchItemView stickyChatCell;

  @androidx.annotation.NonNull
  public final Toolbar toolBar;

  @androidx.annotation.NonNull
  public final ImageView userIconImageView;

  @androidx.annotation.NonNull
  public final TextView userIdTextView;

  @androidx.annotation.NonNull
  public final ConstraintLayout userInfoContainerView;

  @androidx.annotation.NonNull
  public final TextView userNameTextView;

  @androidx.annotation.NonNull
  public final LinearLayout userSettingsContainerView;

  /**
   * Private; bind is the only caller, and it passes the root already cast to ConstraintLayout
   * along with twelve non-null children.
   */
  private DomoImFriendProfileActivityBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ModSettingsSwitchItemView blacklistCell,
      @androidx.annotation.NonNull ModSettingsSwitchItemView chatMessageFreeCell,
      @androidx.annotation.NonNull LinearLayout chatSettingsContainerView,
      @androidx.annotation.NonNull TextView deleteButton, @androidx.annotation.NonNull NextCell reportCell,
      @androidx.annotation.NonNull ModSettingsSwitchItemView stickyChatCell,
      @androidx.annotation.NonNull Toolbar toolBar, @androidx.annotation.NonNull ImageView userIconImageView,
      @androidx.annotation.NonNull TextView userIdTextView,
      @androidx.annotation.NonNull ConstraintLayout userInfoContainerView,
      @androidx.annotation.NonNull TextView userNameTextView,
      @androidx.annotation.NonNull LinearLayout userSettingsContainerView) {
    this.rootView = rootView;
    this.blacklistCell = blacklistCell;
    this.chatMessageFreeCell = chatMessageFreeCell;
    this.chatSettingsContainerView = chatSettingsContainerView;
    this.deleteButton = deleteButton;
    this.reportCell = reportCell;
    this.stickyChatCell = stickyChatCell;
    this.toolBar = toolBar;
    this.userIconImageView = userIconImageView;
    this.userIdTextView = userIdTextView;
    this.userInfoContainerView = userInfoContainerView;
    this.userNameTextView = userNameTextView;
    this.userSettingsContainerView = userSettingsContainerView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DomoImFriendProfileActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Gives a detached tree for callers such as an activity that later sets it as content.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DomoImFriendProfileActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when parent is given, so parent only supplies layout params. The
    // explicit addView below is the only attachment, and it throws if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.domo_im_friend_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DomoImFriendProfileActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The twelve lookups run in field order, and the first null breaks out past the return to the
    // exception code. For example, if the report cell is missing, the five views found before it
    // are discarded and id holds R.id.report_cell.
    missingId: {
      id = R.id.blacklist_cell;
      ModSettingsSwitchItemView blacklistCell = ViewBindings.findChildViewById(rootView, id);
      if (blacklistCell == null) {
        break missingId;
      }

      id = R.id.chat_message_free_cell;
      ModSettingsSwitchItemView chatMessageFreeCell = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageFreeCell == null) {
        break missingId;
      }

      id = R.id.chat_settings_container_view;
      LinearLayout chatSettingsContainerView = ViewBindings.findChildViewById(rootView, id);
      if (chatSettingsContainerView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Unlike the switch rows, this cell is a different view type, so the generic lookup must
      // resolve to that type for the assignment to hold.
      id = R.id.report_cell;
      NextCell reportCell = ViewBindings.findChildViewById(rootView, id);
      if (reportCell == null) {
        break missingId;
      }

      id = R.id.sticky_chat_cell;
      ModSettingsSwitchItemView stickyChatCell = ViewBindings.findChildViewById(rootView, id);
      if (stickyChatCell == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.user_icon_image_view;
      ImageView userIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (userIconImageView == null) {
        break missingId;
      }

      id = R.id.user_id_text_view;
      TextView userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      id = R.id.user_info_container_view;
      ConstraintLayout userInfoContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainerView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.user_settings_container_view;
      LinearLayout userSettingsContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsContainerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is deferred until every child is found, so a missing view is
      // reported before a root of the wrong type would throw ClassCastException.
      return new DomoImFriendProfileActivityBinding((ConstraintLayout) rootView, blacklistCell,
          chatMessageFreeCell, chatSettingsContainerView, deleteButton, reportCell, stickyChatCell,
          toolBar, userIconImageView, userIdTextView, userInfoContainerView, userNameTextView,
          userSettingsContainerView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name such as one ending in "id/sticky_chat_cell" rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
