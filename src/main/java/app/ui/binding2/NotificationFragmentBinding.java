/*
 * Binds the notification screen layout: a toolbar with a title and three image buttons, an
 * open-in-app button, and a list inside a SmartRefreshLayout with its header and footer views.
 * inflate builds the view from its layout resource and passes it to bind. bind finds ten child
 * views by id in alphabetical id order and constructs the binding only when all are present;
 * otherwise it throws naming the first one missing. getRoot returns the layout root typed as
 * ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.refresh.RefreshFooterView;
import com.talribex.community.refresh.RefreshHeaderView;
import com.talribex.community.share.OpenInAppButtonView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class NotificationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView addFriendButton;

  @NonNull
  public final ImageView contactsButton;

  @NonNull
  public final ImageView createPostButton;

  @NonNull
  public final OpenInAppButtonView openInAppButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshFooterView refreshFooterView;

  @NonNull
  public final RefreshHeaderView refreshHeaderView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, and the argument order must match the call in bind. Three parameters are ImageView,
   * so swapping two of them still compiles but binds the wrong buttons.
   */
  private NotificationFragmentBinding(@NonNull ConstraintLayout root, @NonNull Toolbar toolbar,
      @NonNull ImageView addFriendButton, @NonNull ImageView contactsButton,
      @NonNull ImageView createPostButton, @NonNull OpenInAppButtonView openInAppButton,
      @NonNull RecyclerView recyclerView, @NonNull RefreshFooterView refreshFooterView,
      @NonNull RefreshHeaderView refreshHeaderView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.toolbar = toolbar;
    this.addFriendButton = addFriendButton;
    this.contactsButton = contactsButton;
    this.createPostButton = createPostButton;
    this.openInAppButton = openInAppButton;
    this.recyclerView = recyclerView;
    this.refreshFooterView = refreshFooterView;
    this.refreshHeaderView = refreshHeaderView;
    this.refreshLayout = refreshLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, with parent used only for layout params, and adds the view to parent itself
   * when asked. The returned root is therefore always the inflated layout, never parent, and
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domo_notification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is never cast until the constructor call, so the ten lookups run against any View.
   */
  @NonNull
  public static NotificationFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar field is filled from the action_bar id, not a toolbar id. This lookup and the
      // layout must change together.
      id = R.id.action_bar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.add_friend_button;
      ImageView addFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendButton == null) {
        break missingId;
      }

      id = R.id.contacts_button;
      ImageView contactsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactsButton == null) {
        break missingId;
      }

      // As with every step here, id is set before the lookup so that a break reports this exact
      // view.
      id = R.id.create_post_button;
      ImageView createPostButton = ViewBindings.findChildViewById(rootView, id);
      if (createPostButton == null) {
        break missingId;
      }

      id = R.id.open_in_app_button;
      OpenInAppButtonView openInAppButton = ViewBindings.findChildViewById(rootView, id);
      if (openInAppButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_footer_view;
      RefreshFooterView refreshFooterView = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooterView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      RefreshHeaderView refreshHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is the first cast of rootView, so a root that is not a ConstraintLayout passes all
      // ten lookups and only fails here with ClassCastException.
      return new NotificationFragmentBinding((ConstraintLayout) rootView, toolbar, addFriendButton,
          contactsButton, createPostButton, openInAppButton, recyclerView, refreshFooterView,
          refreshHeaderView, refreshLayout, titleTextView);
    }
    // Example: if add_friend_button and recycler_view are both absent, the block breaks at
    // add_friend_button. id then holds that id, and the message names only add_friend_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
