/*
 * Binds community_detail_about_fragmemt, a ConstraintLayout root holding a
 * CommunityDetailAboutLoadingView and a RecyclerView for moderators. inflate builds the view tree
 * and hands its root to bind, which looks up both children by id and keeps them in final fields.
 * Callers then reuse the same references rather than searching the tree again.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.community.R;
import com.talribex.community.communityDetail.CommunityDetailAboutLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommunityDetailAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CommunityDetailAboutLoadingView loadingView;

  @NonNull
  public final RecyclerView moderatorRecyclerView;

  private CommunityDetailAboutBinding(@NonNull ConstraintLayout root,
      @NonNull CommunityDetailAboutLoadingView loadingView,
      @NonNull RecyclerView moderatorRecyclerView) {
    this.root = root;
    this.loadingView = loadingView;
    this.moderatorRecyclerView = moderatorRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommunityDetailAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached, so the
    // caller must add it to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityDetailAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_detail_about_fragmemt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityDetailAboutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id is declared before the block so that after a break it still holds the id whose lookup
    // failed. For example, if moderator_recycler_view is absent, the message names that id, and if
    // loading_view is absent, the second lookup never runs.
    missingId: {
      id = R.id.loading_view;
      CommunityDetailAboutLoadingView loadingView =
          (CommunityDetailAboutLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.moderator_recycler_view;
      RecyclerView moderatorRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (moderatorRecyclerView == null) {
        break missingId;
      }

      return new CommunityDetailAboutBinding((ConstraintLayout) rootView, loadingView,
          moderatorRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
