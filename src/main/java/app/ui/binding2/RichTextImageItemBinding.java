/*
 * Holds typed references to five views of the rich-text image item layout, rooted at a
 * ConstraintLayout. Both inflate overloads build the tree from rich_text_item_image_view and pass
 * it to bind. bind finds each view by ID and returns an instance only when all five exist;
 * otherwise it throws with the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RichTextImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView richTextImageView;

  @NonNull
  public final View selectedShadeView;

  @NonNull
  public final TextView statusTextView;

  /**
   * A nested ConstraintLayout found by status_view, distinct from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout statusView;

  private RichTextImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ImageView richTextImageView,
      @NonNull View selectedShadeView, @NonNull TextView statusTextView,
      @NonNull ConstraintLayout statusView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.richTextImageView = richTextImageView;
    this.selectedShadeView = selectedShadeView;
    this.statusTextView = statusTextView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichTextImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichTextImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource shares its name with the image view's ID, rich_text_item_image_view.
    // parent is used only for layout params and the view is attached by hand, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rich_text_item_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichTextImageItemBinding bind(@NonNull View rootView) {
    // Field and ID names differ here: progressBar comes from progress_view. viewId is updated
    // before each lookup, so a missing selected_shade_view, for example, leaves viewId at that ID
    // when control reaches the throw.
    int viewId = R.id.progress_view;
    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
    if (progressBar != null) {
      viewId = R.id.rich_text_item_image_view;
      ImageView richTextImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (richTextImageView != null) {
        viewId = R.id.selected_shade_view;
        // Typed as plain View, so no cast is applied and any view class under selected_shade_view
        // is accepted.
        View selectedShadeView = ViewBindings.findChildViewById(rootView, viewId);
        if (selectedShadeView != null) {
          viewId = R.id.status_text_view;
          TextView statusTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
          if (statusTextView != null) {
            viewId = R.id.status_view;
            ConstraintLayout statusView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
            if (statusView != null) {
              // The root is cast to ConstraintLayout, so a tree with another root type fails here
              // with ClassCastException even when all five children exist.
              return new RichTextImageItemBinding((ConstraintLayout) rootView, progressBar,
                  richTextImageView, selectedShadeView, statusTextView, statusView);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
