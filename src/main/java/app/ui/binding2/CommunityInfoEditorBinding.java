/*
 * Inflates the community info editor activity layout and gathers its views into one object.
 * inflate builds the tree, attaches it only on request, then calls bind. bind looks up each child
 * in a fixed order inside a labeled block, and the first failed lookup breaks out to code that
 * reports the id by resource name. The root is cast to RelativeLayout, so the layout's root
 * element must be one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createcommunity.DomoCountingEditTextView;
import com.talribex.community.custom.AlphaTextView;
import com.talribex.community.infoeditor.EditBannerView;
import com.talribex.uikit.RoundImageView;
import com.talribex.uikit.next.NextCell;

/**
 * Views of the community info editor screen, rooted in a RelativeLayout. There are eleven required
 * children (communityNameTextView and nameTextView hold the same one); bind throws on the first
 * absent one, so no field is ever null.
 */
public final class CommunityInfoEditorBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; its RelativeLayout type matches the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView avatarImageView;

  @NonNull
  public final ConstraintLayout avatarImageViewContainer;

  @NonNull
  public final TextView communityNameTextView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final NextCell cellMemberNickname;

  @NonNull
  public final NextCell cellModeratorNickname;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final EditBannerView editBannerView;

  @NonNull
  public final DomoCountingEditTextView editTextView;

  @NonNull
  public final AlphaTextView saveButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments are
   * stored as given.
   */
  private CommunityInfoEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView avatarImageView,
      @NonNull ConstraintLayout avatarImageViewContainer,
      @NonNull TextView communityNameTextView, @NonNull LinearLayout cellContainer,
      @NonNull NextCell cellMemberNickname, @NonNull NextCell cellModeratorNickname,
      @NonNull TextView nameTextView, @NonNull EditBannerView editBannerView,
      @NonNull DomoCountingEditTextView editTextView, @NonNull AlphaTextView saveButton,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.avatarImageViewContainer = avatarImageViewContainer;
    this.communityNameTextView = communityNameTextView;
    this.cellContainer = cellContainer;
    this.cellMemberNickname = cellMemberNickname;
    this.cellModeratorNickname = cellModeratorNickname;
    this.nameTextView = nameTextView;
    this.editBannerView = editBannerView;
    this.editTextView = editTextView;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityInfoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityInfoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so root is always the
    // inflated layout root.
    View root = inflater.inflate(R.layout.community_info_editor_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityInfoEditorBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress; it is the only value read after the
    // labeled block.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one in this
      // sequence is reported.
      id = R.id.avatar_image_view;
      RoundImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.avatar_image_view_container;
      ConstraintLayout avatarImageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageViewContainer == null) {
        break missingId;
      }

      // communityNameTextView is the view showing the name, as is nameTextView below.
      id = R.id.community_name_text_view;
      TextView communityNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (communityNameTextView == null) {
        break missingId;
      }

      id = R.id.cell_container;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.cell_member_nickname;
      NextCell cellMemberNickname = ViewBindings.findChildViewById(rootView, id);
      if (cellMemberNickname == null) {
        break missingId;
      }

      id = R.id.cell_moderator_nickname;
      NextCell cellModeratorNickname = ViewBindings.findChildViewById(rootView, id);
      if (cellModeratorNickname == null) {
        break missingId;
      }

      // This reuses the id looked up for communityNameTextView, so it cannot fail here without
      // having failed there first.
      id = R.id.community_name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.edit_banner_view;
      EditBannerView editBannerView = ViewBindings.findChildViewById(rootView, id);
      if (editBannerView == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      DomoCountingEditTextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.save_button;
      AlphaTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type fails with a
      // ClassCastException after all lookups have passed.
      return new CommunityInfoEditorBinding((RelativeLayout) rootView, avatarImageView,
          avatarImageViewContainer, communityNameTextView, cellContainer, cellMemberNickname,
          cellModeratorNickname, nameTextView, editBannerView, editTextView, saveButton,
          scrollView, toolbar);
    }
    // Reached only through a break. For example, if R.id.save_button has no view, id still holds
    // it and the message ends with id/save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
