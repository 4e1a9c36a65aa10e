/*
 * Binds a list-item layout with a banner image, a RoundImageView icon, a CommunityActionButton and
 * four text views under a ConstraintLayout root. bind resolves all seven ids in order, either
 * returning an instance with every field set or throwing on the first id it cannot find. The
 * inflate methods are thin wrappers that create the tree and then call bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.communityDetail.CommunityActionButton;
import com.talribex.uikit.RoundImageView;

public final class SubdomosCollectionSearchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * The field has the project's RoundImageView type, so the layout must use that class under
   * icon_image_view or bind throws ClassCastException.
   */
  @NonNull
  public final RoundImageView iconImageView;

  /**
   * The same type rule applies here: the view under join_action_button must be a
   * CommunityActionButton.
   */
  @NonNull
  public final CommunityActionButton joinActionButton;

  @NonNull
  public final TextView memberCountTextView;

  @NonNull
  public final TextView membersTextView;

  @NonNull
  public final TextView subdomoNameTextView;

  private SubdomosCollectionSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImageView, @NonNull TextView descriptionTextView,
      @NonNull RoundImageView iconImageView, @NonNull CommunityActionButton joinActionButton,
      @NonNull TextView memberCountTextView, @NonNull TextView membersTextView,
      @NonNull TextView subdomoNameTextView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.joinActionButton = joinActionButton;
    this.memberCountTextView = memberCountTextView;
    this.membersTextView = membersTextView;
    this.subdomoNameTextView = subdomoNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomosCollectionSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // id is kept outside the block so that it names the failing lookup after a break.
    missingId: {
      id = R.id.banner_image_view;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      RoundImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.join_action_button;
      CommunityActionButton joinActionButton = ViewBindings.findChildViewById(rootView, id);
      if (joinActionButton == null) {
        break missingId;
      }

      // The resource id is member_count_text while the field is memberCountTextView. A layout
      // change must keep this id name, not the field's.
      id = R.id.member_count_text;
      TextView memberCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberCountTextView == null) {
        break missingId;
      }

      id = R.id.members_text_view;
      TextView membersTextView = ViewBindings.findChildViewById(rootView, id);
      if (membersTextView == null) {
        break missingId;
      }

      // The id is subdomo_name_text, which differs from the field name subdomoNameTextView.
      id = R.id.subdomo_name_text;
      TextView subdomoNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      // This cast runs last, so a root of the wrong class throws ClassCastException only after all
      // seven lookups succeed.
      return new SubdomosCollectionSearchItemBinding((ConstraintLayout) rootView, bannerImageView,
          descriptionTextView, iconImageView, joinActionButton, memberCountTextView, membersTextView,
          subdomoNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first null, so the message reports just one missing view even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SubdomosCollectionSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomosCollectionSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is handled separately so that the
    // item root is what gets bound.
    View root = inflater.inflate(R.layout.subdomos_collection_search_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
