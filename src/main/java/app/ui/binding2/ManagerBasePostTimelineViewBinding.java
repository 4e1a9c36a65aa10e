/*
 * Binds a post timeline layout from the management area whose views are added directly into a
 * parent the caller supplies. inflate attaches the layout's children to that parent and passes the
 * parent to bind as the root, so getRoot returns the parent rather than a new view. bind resolves
 * five required children in a fixed order. It returns a binding that holds all of them, or it
 * throws on the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.managerCenter.ManagementPostTimelineHeaderView;
import com.talribex.community.managerCenter.TimelineBottomManagerMenu;
import com.talribex.community.post.PostTimelineFooterView;
import com.talribex.community.timeline.PostTitleIndentTextView;

public final class ManagerBasePostTimelineViewBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the caller passed in, not a view that
   * comes from this layout.
   */
  @NonNull
  private final View root;

  @NonNull
  public final ConstraintLayout contentContainerView;

  @NonNull
  public final PostTimelineFooterView timelineFooterView;

  @NonNull
  public final ManagementPostTimelineHeaderView timelineHeaderView;

  @NonNull
  public final TimelineBottomManagerMenu timelineManagerMenu;

  @NonNull
  public final PostTitleIndentTextView titleTextView;

  private ManagerBasePostTimelineViewBinding(@NonNull View root,
      @NonNull ConstraintLayout contentContainerView,
      @NonNull PostTimelineFooterView timelineFooterView,
      @NonNull ManagementPostTimelineHeaderView timelineHeaderView,
      @NonNull TimelineBottomManagerMenu timelineManagerMenu,
      @NonNull PostTitleIndentTextView titleTextView) {
    this.root = root;
    this.contentContainerView = contentContainerView;
    this.timelineFooterView = timelineFooterView;
    this.timelineHeaderView = timelineHeaderView;
    this.timelineManagerMenu = timelineManagerMenu;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ManagerBasePostTimelineViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the layout's children to it, so binding against
    // parent finds them.
    inflater.inflate(R.layout.manager_base_post_timeline_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ManagerBasePostTimelineViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if the container and footer are found but the header is not, id still holds
    // R.id.timeline_header_view at the break. The menu and title are never searched, and the
    // exception names the header.
    missingId: {
      id = R.id.content_container_view;
      ConstraintLayout contentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerView == null) {
        break missingId;
      }

      id = R.id.timeline_footer_view;
      PostTimelineFooterView timelineFooterView = ViewBindings.findChildViewById(rootView, id);
      if (timelineFooterView == null) {
        break missingId;
      }

      id = R.id.timeline_header_view;
      ManagementPostTimelineHeaderView timelineHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeaderView == null) {
        break missingId;
      }

      id = R.id.timeline_manager_menu;
      TimelineBottomManagerMenu timelineManagerMenu = ViewBindings.findChildViewById(rootView, id);
      if (timelineManagerMenu == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      PostTitleIndentTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field of the binding is non-null.
      return new ManagerBasePostTimelineViewBinding(rootView, contentContainerView,
          timelineFooterView, timelineHeaderView, timelineManagerMenu, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
