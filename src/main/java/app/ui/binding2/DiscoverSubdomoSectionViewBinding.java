/*
 * Gives typed access to the title and "all" button of the discover_subdomo_section_view layout.
 * inflate creates the layout and hands its root to bind. bind requires both text views and throws
 * if either id cannot be found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * Both view fields are final and non-null once construction succeeds.
 */
public final class DiscoverSubdomoSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView sectionAllButton;

  @NonNull
  public final TextView sectionTitleTextView;

  private DiscoverSubdomoSectionViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView sectionAllButton, @NonNull TextView sectionTitleTextView) {
    this.rootLayout = rootLayout;
    this.sectionAllButton = sectionAllButton;
    this.sectionTitleTextView = sectionTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static DiscoverSubdomoSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params unless attachToParent is true, in which case addView
   * attaches the root after inflation.
   */
  @NonNull
  public static DiscoverSubdomoSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discover_subdomo_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSubdomoSectionViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // section_all_button is looked up first, so it is the one named in the exception when both
    // views are absent.
    missingId: {
      id = R.id.section_all_button;
      TextView sectionAllButton = ViewBindings.findChildViewById(rootView, id);
      if (sectionAllButton == null) {
        break missingId;
      }

      id = R.id.section_title_text_view;
      TextView sectionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a wrongly typed root surfaces as
      // ClassCastException only after both children are found.
      return new DiscoverSubdomoSectionViewBinding((ConstraintLayout) rootView, sectionAllButton,
          sectionTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
