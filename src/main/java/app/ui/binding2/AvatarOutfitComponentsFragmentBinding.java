/*
 * Wraps the avatar outfit components screen layout: a ConstraintLayout root holding an avatar
 * components view, a back button, a check-all text view, an empty-state LinearLayoutCompat and a
 * Toolbar. The inflate methods build the tree and pass its root to bind. bind resolves the five
 * children by id in a fixed order and throws on the first one missing, so a returned binding
 * always has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarComponentsView;

public final class AvatarOutfitComponentsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarComponentsView avatarComponents;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView checkAllButton;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final Toolbar toolBar;

  private AvatarOutfitComponentsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarComponentsView avatarComponents, @NonNull ImageView backButton,
      @NonNull TextView checkAllButton, @NonNull LinearLayoutCompat emptyView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.avatarComponents = avatarComponents;
    this.backButton = backButton;
    this.checkAllButton = checkAllButton;
    this.emptyView = emptyView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarOutfitComponentsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the root's children rather than the root itself. It
    // returns null when the root is not a ViewGroup, which sends control to the missing-id error
    // below.
    missingId: {
      id = R.id.avatar_components_view;
      AvatarComponentsView avatarComponents = (AvatarComponentsView) ViewBindings.findChildViewById(rootView, id);
      if (avatarComponents == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.check_all_button;
      TextView checkAllButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkAllButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayoutCompat emptyView = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded. The root cast throws ClassCastException if
      // the layout's top-level view is not a ConstraintLayout.
      return new AvatarOutfitComponentsFragmentBinding((ConstraintLayout) rootView,
          avatarComponents, backButton, checkAllButton, emptyView, toolBar);
    }
    // id is the id of the lookup that failed. getResourceName turns it into its package:type/name
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarOutfitComponentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarOutfitComponentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.avatar_outfit_components_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
