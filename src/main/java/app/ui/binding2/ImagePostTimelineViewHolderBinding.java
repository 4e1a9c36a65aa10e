/*
 * Gives a timeline image-post row typed access to its ExposureConstraintLayout root, two
 * ComposeView slots and an ImagesPlayerView. Callers either inflate the layout through one of the
 * inflate overloads, which end in bind, or call bind on an existing view. Every field is set once
 * in the constructor and is non-null afterwards, because bind refuses to build the object when any
 * child is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.common.ExposureConstraintLayout;
import com.talribex.community.post.ImagesPlayerView;

public final class ImagePostTimelineViewHolderBinding implements ViewBinding {
  @NonNull
  private final ExposureConstraintLayout root;

  @NonNull
  public final ComposeView footerView;

  @NonNull
  public final ComposeView headerView;

  @NonNull
  public final ImagesPlayerView imagePlayerView;

  private ImagePostTimelineViewHolderBinding(@NonNull ExposureConstraintLayout root,
      @NonNull ComposeView footerView, @NonNull ComposeView headerView,
      @NonNull ImagesPlayerView imagePlayerView) {
    this.root = root;
    this.footerView = footerView;
    this.headerView = headerView;
    this.imagePlayerView = imagePlayerView;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImagePostTimelineViewHolderBinding bind(@NonNull View view) {
    int id;
    // Lookups run footer, header, image player. The first one that returns null breaks out with id
    // naming it, so later children go unchecked.
    missingId: {
      id = R.id.footer_view;
      ComposeView footerView = ViewBindings.findChildViewById(view, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.header_view;
      ComposeView headerView = ViewBindings.findChildViewById(view, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.image_player_view;
      ImagesPlayerView imagePlayerView = ViewBindings.findChildViewById(view, id);
      if (imagePlayerView == null) {
        break missingId;
      }

      return new ImagePostTimelineViewHolderBinding((ExposureConstraintLayout) view, footerView,
          headerView, imagePlayerView);
    }
    String missingId = view.getResources().getResourceName(id);
    // The message carries the full resource name from getResources, in the form package:id/entry.
    // For example, it ends in id/header_view when the header is the first missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImagePostTimelineViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePostTimelineViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_post_timeline_view_holder, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent. With the one-argument inflate, parent is null
      // and attachToParent is false, so this branch is skipped.
      parent.addView(root);
    }
    return bind(root);
  }
}
