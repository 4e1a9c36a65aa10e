/*
 * Wraps the paint-board layout, a FrameLayout holding a background ImageView and two
 * AIArtworkPaintLayerView children, as typed fields. Callers either inflate the layout through an
 * inflate method, which ends in bind, or call bind on a view they already have. bind resolves
 * every child once, so later code reads fields instead of searching the view tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.aiArtwork.AIArtworkPaintLayerView;

public final class AiArtworkPaintBoardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final AIArtworkPaintLayerView drawAreaLayerView;

  @NonNull
  public final AIArtworkPaintLayerView penLayerView;

  private AiArtworkPaintBoardViewBinding(@NonNull FrameLayout root, @NonNull ImageView backgroundImageView,
      @NonNull AIArtworkPaintLayerView drawAreaLayerView, @NonNull AIArtworkPaintLayerView penLayerView) {
    this.root = root;
    this.backgroundImageView = backgroundImageView;
    this.drawAreaLayerView = drawAreaLayerView;
    this.penLayerView = penLayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AiArtworkPaintBoardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_image_view;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.draw_area_layer_view;
      AIArtworkPaintLayerView drawAreaLayerView = ViewBindings.findChildViewById(rootView, id);
      if (drawAreaLayerView == null) {
        break missingId;
      }

      id = R.id.pen_layer_view;
      AIArtworkPaintLayerView penLayerView = ViewBindings.findChildViewById(rootView, id);
      if (penLayerView == null) {
        break missingId;
      }

      return new AiArtworkPaintBoardViewBinding((FrameLayout) rootView, backgroundImageView,
          drawAreaLayerView, penLayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AiArtworkPaintBoardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiArtworkPaintBoardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here; when asked, addView does the
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.aiartwork_paint_board_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
