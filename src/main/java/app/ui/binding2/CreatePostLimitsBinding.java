/*
 * Binds the create_post_limits screen: a LinearLayout root with a Toolbar, a post-type container
 * with image, link and text SwitchButtons, and a posting-limit container with the
 * post_limit_everyone, member_only and mod_only ModSettingsCheckableItemView cells. inflate
 * creates the tree and passes its root to bind, which looks up all nine children in field order
 * and builds the binding only when each exists. The first absent ID ends the search and is
 * reported in a NullPointerException, so a layout edit that drops or renames any of these IDs
 * fails on the first bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.suke.widget.SwitchButton;
import com.talribex.community.R;
import com.talribex.community.mod.ModSettingsCheckableItemView;

public final class CreatePostLimitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final LinearLayout postTypeContainerView;

  @NonNull
  public final SwitchButton imageSwitch;

  @NonNull
  public final SwitchButton linkSwitch;

  @NonNull
  public final SwitchButton textSwitch;

  @NonNull
  public final LinearLayout postingLimitContainerView;

  @NonNull
  public final ModSettingsCheckableItemView postLimitEveryoneCell;

  @NonNull
  public final ModSettingsCheckableItemView postLimitMemberOnlyCell;

  @NonNull
  public final ModSettingsCheckableItemView postLimitModOnlyCell;

  private CreatePostLimitsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar actionBar, @NonNull LinearLayout postTypeContainerView, @NonNull SwitchButton imageSwitch, @NonNull SwitchButton linkSwitch, @NonNull SwitchButton textSwitch, @NonNull LinearLayout postingLimitContainerView, @NonNull ModSettingsCheckableItemView postLimitEveryoneCell, @NonNull ModSettingsCheckableItemView postLimitMemberOnlyCell, @NonNull ModSettingsCheckableItemView postLimitModOnlyCell) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.postTypeContainerView = postTypeContainerView;
    this.imageSwitch = imageSwitch;
    this.linkSwitch = linkSwitch;
    this.textSwitch = textSwitch;
    this.postingLimitContainerView = postingLimitContainerView;
    this.postLimitEveryoneCell = postLimitEveryoneCell;
    this.postLimitMemberOnlyCell = postLimitMemberOnlyCell;
    this.postLimitModOnlyCell = postLimitModOnlyCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePostLimitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePostLimitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the returned root is what bind checks; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.create_post_limits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePostLimitsBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup and read only after a break; if image_switch is absent,
    // id still holds R.id.image_switch and the error names it, while link_switch onward are never
    // searched.
    int id;
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches beneath rootView, so the root's own ID never satisfies a
      // lookup, and how deeply a child is nested inside the containers does not matter.
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.post_type_container_view;
      LinearLayout postTypeContainerView = ViewBindings.findChildViewById(rootView, id);
      if (postTypeContainerView == null) {
        break missingId;
      }

      id = R.id.image_switch;
      SwitchButton imageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitch == null) {
        break missingId;
      }

      id = R.id.link_switch;
      SwitchButton linkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (linkSwitch == null) {
        break missingId;
      }

      id = R.id.text_switch;
      SwitchButton textSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textSwitch == null) {
        break missingId;
      }

      id = R.id.posting_limit_container_view;
      LinearLayout postingLimitContainerView = ViewBindings.findChildViewById(rootView, id);
      if (postingLimitContainerView == null) {
        break missingId;
      }

      // Each of the three limit cells is required on its own; a layout with only one or two of
      // them fails bind.
      id = R.id.post_limit_everyone_cell;
      ModSettingsCheckableItemView postLimitEveryoneCell = ViewBindings.findChildViewById(rootView, id);
      if (postLimitEveryoneCell == null) {
        break missingId;
      }

      id = R.id.post_limit_member_only_cell;
      ModSettingsCheckableItemView postLimitMemberOnlyCell = ViewBindings.findChildViewById(rootView, id);
      if (postLimitMemberOnlyCell == null) {
        break missingId;
      }

      id = R.id.post_limit_mod_only_cell;
      ModSettingsCheckableItemView postLimitModOnlyCell = ViewBindings.findChildViewById(rootView, id);
      if (postLimitModOnlyCell == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-ID error.
      return new CreatePostLimitsBinding((LinearLayout) rootView, actionBar, postTypeContainerView, imageSwitch, linkSwitch, textSwitch, postingLimitContainerView, postLimitEveryoneCell, postLimitMemberOnlyCell, postLimitModOnlyCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
