/*
 * Binds the avatar history outfits layout: a ConstraintLayout root holding a RecyclerView and a
 * title TextView. inflate builds the view tree and hands it to bind, which resolves both children
 * and fails fast if either is absent, so every field of a returned object is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AvatarHistoryOutfitsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView avatarRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private AvatarHistoryOutfitsViewBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView avatarRecyclerView, @NonNull TextView titleTextView) {
    this.root = root;
    this.avatarRecyclerView = avatarRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarHistoryOutfitsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_recycler_view;
      RecyclerView avatarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (avatarRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new AvatarHistoryOutfitsViewBinding((ConstraintLayout) rootView, avatarRecyclerView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarHistoryOutfitsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere; the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarHistoryOutfitsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.avatar_history_outfits_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
