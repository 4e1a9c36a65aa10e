/*
 * Binds the community_detail_about_loading_view_holder layout, exposing six child views, item0
 * through item5, as plain View references under a ConstraintLayout root. bind looks them up in
 * index order and builds the holder only when all six exist; otherwise it throws with the name of
 * the first ID not found. The inflate overloads only create the tree and optionally attach it
 * before delegating to bind.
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

public final class CommunityDetailAboutLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so no cast is done on lookup and a view of any type with this ID is
   * accepted; the same holds for the five fields below.
   */
  @NonNull
  public final View item0View;

  @NonNull
  public final View item1View;

  @NonNull
  public final View item2View;

  @NonNull
  public final View item3View;

  @NonNull
  public final View item4View;

  @NonNull
  public final View item5View;

  private CommunityDetailAboutLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View item0View, @NonNull View item1View, @NonNull View item2View,
      @NonNull View item3View, @NonNull View item4View, @NonNull View item5View) {
    this.rootView = rootView;
    this.item0View = item0View;
    this.item1View = item1View;
    this.item2View = item2View;
    this.item3View = item3View;
    this.item4View = item4View;
    this.item5View = item5View;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityDetailAboutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityDetailAboutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_detail_about_loading_view_holder, parent, false);
    // If attachToParent is true and parent is null, addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityDetailAboutLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order from item0 to item5. If item0 and item1 exist but item2 does not, the
      // break leaves id at R.id.item2, and item3 to item5 are never searched.
      id = R.id.item0;
      View item0View = ViewBindings.findChildViewById(rootView, id);
      if (item0View == null) {
        break missingId;
      }

      id = R.id.item1;
      View item1View = ViewBindings.findChildViewById(rootView, id);
      if (item1View == null) {
        break missingId;
      }

      id = R.id.item2;
      View item2View = ViewBindings.findChildViewById(rootView, id);
      if (item2View == null) {
        break missingId;
      }

      id = R.id.item3;
      View item3View = ViewBindings.findChildViewById(rootView, id);
      if (item3View == null) {
        break missingId;
      }

      id = R.id.item4;
      View item4View = ViewBindings.findChildViewById(rootView, id);
      if (item4View == null) {
        break missingId;
      }

      id = R.id.item5;
      View item5View = ViewBindings.findChildViewById(rootView, id);
      if (item5View == null) {
        break missingId;
      }

      return new CommunityDetailAboutLoadingBinding((ConstraintLayout) rootView, item0View,
          item1View, item2View, item3View, item4View, item5View);
    }
    // getResourceName returns the full package:type/entry name, and it throws
    // Resources.NotFoundException if the ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
