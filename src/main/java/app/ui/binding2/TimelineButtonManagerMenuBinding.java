/*
 * Holds typed references to the four buttons and one guideline of the timeline manager menu
 * layout, rooted at a ConstraintLayout. inflate builds the tree from timeline_button_manager_menu
 * and passes it to bind. bind finds each view by ID in order and returns an instance only when all
 * five are present; otherwise it throws with the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimelineButtonManagerMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deleteButton;

  /**
   * A ConstraintLayout Guideline found through R.id.guide, so its field and ID names differ. It
   * positions other views and is not drawn itself.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView passButton;

  @NonNull
  public final TextView reportCountButton;

  /**
   * Unlike the other three buttons it is typed as ImageView, so the tag_button entry must be an
   * ImageView for the cast in bind.
   */
  @NonNull
  public final ImageView tagButton;

  private TimelineButtonManagerMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deleteButton, @NonNull Guideline guideline, @NonNull TextView passButton,
      @NonNull TextView reportCountButton, @NonNull ImageView tagButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.guideline = guideline;
    this.passButton = passButton;
    this.reportCountButton = reportCountButton;
    this.tagButton = tagButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineButtonManagerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineButtonManagerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached by addView afterwards, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.timeline_button_manager_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineButtonManagerMenuBinding bind(@NonNull View rootView) {
    // viewId is set before each lookup. With pass_button absent, for example, the chain stops
    // after guide and the exception names pass_button.
    int viewId = R.id.delete_button;
    TextView deleteButton = (TextView) ViewBindings.findChildViewById(rootView, viewId);
    if (deleteButton != null) {
      viewId = R.id.guide;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, viewId);
      if (guideline != null) {
        viewId = R.id.pass_button;
        TextView passButton = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (passButton != null) {
          viewId = R.id.report_count_button;
          TextView reportCountButton = (TextView) ViewBindings.findChildViewById(rootView, viewId);
          if (reportCountButton != null) {
            viewId = R.id.tag_button;
            ImageView tagButton = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (tagButton != null) {
              return new TimelineButtonManagerMenuBinding((ConstraintLayout) rootView, deleteButton,
                  guideline, passButton, reportCountButton, tagButton);
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName turns viewId into readable text so
    // the message shows which ID the layout lacks.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
