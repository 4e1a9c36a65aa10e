/*
 * Binds the painter screen's layout to typed fields: the root ConstraintLayout plus eight
 * descendant views. These cover the scrolling paint board and its board view, the paint menu, and
 * the stroke-weight seek bar with its progress display. Callers get an instance through inflate,
 * which inflates the layout and hands its root to bind, or by calling bind on a view they already
 * hold. bind looks up each id in a fixed order and either returns a binding whose final fields are
 * all non-null or throws.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.createPost.aiArtwork.AIArtworkBoardPaintMenuView;
import com.talribex.community.createPost.aiArtwork.AIArtworkPaintBoardScrollView;
import com.talribex.community.createPost.aiArtwork.AIArtworkPaintBoardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file {@code aiartwork_reference_image_painter_activity.xml}.
 */
public final class AiArtworkPainterActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * The {@code paint_board_container_view} view.
   */
  @NonNull
  public final AIArtworkPaintBoardScrollView paintBoardScrollView;

  /**
   * The {@code paint_board_view} view.
   */
  @NonNull
  public final AIArtworkPaintBoardView paintBoardView;

  /**
   * The {@code paint_menu_view} view.
   */
  @NonNull
  public final AIArtworkBoardPaintMenuView paintMenuView;

  /**
   * The {@code paint_stroke_weight_progress_display_view} view.
   */
  @NonNull
  public final ConstraintLayout paintStrokeWeightProgressDisplayView;

  /**
   * The {@code painter_seekbar} view.
   */
  @NonNull
  public final SeekBar painterSeekBar;

  /**
   * The {@code seekbar_container_view} view.
   */
  @NonNull
  public final FrameLayout seekbarContainerView;

  /**
   * The {@code stroke_weight_progress_text_view} view.
   */
  @NonNull
  public final TextView strokeWeightProgressTextView;

  /**
   * The {@code stroke_weight_progress_view} view.
   */
  @NonNull
  public final View strokeWeightProgressView;

  /**
   * Private, so bind is the only caller, and each argument has already passed a null check before
   * it arrives here.
   */
  private AiArtworkPainterActivityBinding(@NonNull ConstraintLayout root,
      @NonNull AIArtworkPaintBoardScrollView paintBoardScrollView,
      @NonNull AIArtworkPaintBoardView paintBoardView,
      @NonNull AIArtworkBoardPaintMenuView paintMenuView,
      @NonNull ConstraintLayout paintStrokeWeightProgressDisplayView, @NonNull SeekBar painterSeekBar,
      @NonNull FrameLayout seekbarContainerView, @NonNull TextView strokeWeightProgressTextView,
      @NonNull View strokeWeightProgressView) {
    this.root = root;
    this.paintBoardScrollView = paintBoardScrollView;
    this.paintBoardView = paintBoardView;
    this.paintMenuView = paintMenuView;
    this.paintStrokeWeightProgressDisplayView = paintStrokeWeightProgressDisplayView;
    this.painterSeekBar = painterSeekBar;
    this.seekbarContainerView = seekbarContainerView;
    this.strokeWeightProgressTextView = strokeWeightProgressTextView;
    this.strokeWeightProgressView = strokeWeightProgressView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AiArtworkPainterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a detached view: with no parent, the root gets no LayoutParams from
    // a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiArtworkPainterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that parent, when given, only supplies LayoutParams.
    // Attaching is done by hand below, so the value kept is the inflated root rather than parent.
    View root = inflater.inflate(R.layout.aiartwork_reference_image_painter_activity, parent, false);
    // Passing true with a null parent fails here with a NullPointerException, so callers that pass
    // true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiArtworkPainterActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step assigns id before its lookup, so a break leaves id on the exact view that was not
    // found. For example, if paint_board_container_view is found but paint_board_view is not, the
    // second break exits with id equal to R.id.paint_board_view.
    missingId: {
      id = R.id.paint_board_container_view;
      // The casts assume the layout declares each id with this view class; a mismatched class
      // surfaces as a ClassCastException, not as the missing-view error.
      AIArtworkPaintBoardScrollView paintBoardScrollView =
          (AIArtworkPaintBoardScrollView) ViewBindings.findChildViewById(rootView, id);
      if (paintBoardScrollView == null) {
        break missingId;
      }

      id = R.id.paint_board_view;
      AIArtworkPaintBoardView paintBoardView = (AIArtworkPaintBoardView) ViewBindings.findChildViewById(rootView, id);
      if (paintBoardView == null) {
        break missingId;
      }

      id = R.id.paint_menu_view;
      AIArtworkBoardPaintMenuView paintMenuView = (AIArtworkBoardPaintMenuView) ViewBindings.findChildViewById(rootView, id);
      if (paintMenuView == null) {
        break missingId;
      }

      id = R.id.paint_stroke_weight_progress_display_view;
      ConstraintLayout paintStrokeWeightProgressDisplayView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (paintStrokeWeightProgressDisplayView == null) {
        break missingId;
      }

      id = R.id.painter_seekbar;
      SeekBar painterSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (painterSeekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_container_view;
      FrameLayout seekbarContainerView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (seekbarContainerView == null) {
        break missingId;
      }

      id = R.id.stroke_weight_progress_text_view;
      TextView strokeWeightProgressTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (strokeWeightProgressTextView == null) {
        break missingId;
      }

      id = R.id.stroke_weight_progress_view;
      // No cast here, because this field is typed as a plain View.
      View strokeWeightProgressView = ViewBindings.findChildViewById(rootView, id);
      if (strokeWeightProgressView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new AiArtworkPainterActivityBinding((ConstraintLayout) rootView, paintBoardScrollView,
          paintBoardView, paintMenuView, paintStrokeWeightProgressDisplayView, painterSeekBar,
          seekbarContainerView, strokeWeightProgressTextView, strokeWeightProgressView);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
