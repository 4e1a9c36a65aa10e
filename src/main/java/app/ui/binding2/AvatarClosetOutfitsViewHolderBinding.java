/*
 * Wraps one inflated avatar_closet_outfits_view_holder layout and keeps a direct, non-null
 * reference to the AvatarHistoryOutfitsView inside it, so callers avoid repeated id lookups. Both
 * inflate overloads end in bind, which finds that child under the root and either builds the
 * binding or throws an exception naming the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarHistoryOutfitsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarClosetOutfitsViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarHistoryOutfitsView avatarHistoryOutfitsView;

  private AvatarClosetOutfitsViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarHistoryOutfitsView avatarHistoryOutfitsView) {
    this.rootView = rootView;
    this.avatarHistoryOutfitsView = avatarHistoryOutfitsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarClosetOutfitsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are built for the root from its XML attributes, and the
    // root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarClosetOutfitsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params, and attaching is done separately below.
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.avatar_closet_outfits_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarClosetOutfitsViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.history_outfits_view;
      @Nullable
      AvatarHistoryOutfitsView avatarHistoryOutfitsView =
          (AvatarHistoryOutfitsView) ViewBindings.findChildViewById(rootView, id);
      if (avatarHistoryOutfitsView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException rather than the missing-view error.
      return new AvatarClosetOutfitsViewHolderBinding((ConstraintLayout) rootView,
          avatarHistoryOutfitsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
