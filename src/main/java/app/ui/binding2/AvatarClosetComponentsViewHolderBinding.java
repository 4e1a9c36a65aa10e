/*
 * Binds a list-item layout whose ConstraintLayout root holds a components view and an included
 * empty-state block. bind looks up both children in order and wraps the included block in its own
 * EmptyClosetComponentsBinding, so the holder also gives typed access to that block's views. If
 * either child is absent, it throws, naming the first id that was not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarComponentsView;

public final class AvatarClosetComponentsViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AvatarComponentsView avatarComponentsView;

  @NonNull
  public final EmptyClosetComponentsBinding emptyClosetView;

  private AvatarClosetComponentsViewHolderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AvatarComponentsView avatarComponentsView,
      @NonNull EmptyClosetComponentsBinding emptyClosetView) {
    this.rootLayout = rootLayout;
    this.avatarComponentsView = avatarComponentsView;
    this.emptyClosetView = emptyClosetView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AvatarClosetComponentsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarClosetComponentsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.avatar_closet_components_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarClosetComponentsViewHolderBinding bind(@NonNull View rootView) {
    // id always holds the id being searched, so when the labeled block is left early the error
    // message below names exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.avatar_components_view;
      AvatarComponentsView avatarComponentsView = ViewBindings.findChildViewById(rootView, id);
      if (avatarComponentsView == null) {
        break missingId;
      }

      id = R.id.empty_closet_view;
      View emptyClosetView = ViewBindings.findChildViewById(rootView, id);
      if (emptyClosetView == null) {
        break missingId;
      }
      // The included layout's root is handed to its own binding class, so checks on the block's
      // inner views are left to that class.
      EmptyClosetComponentsBinding binding_emptyClosetView = EmptyClosetComponentsBinding.bind(emptyClosetView);

      return new AvatarClosetComponentsViewHolderBinding((ConstraintLayout) rootView,
          avatarComponentsView, binding_emptyClosetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
