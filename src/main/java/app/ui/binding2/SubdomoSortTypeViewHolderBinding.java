/*
 * Binds a sort-type row that also carries a tag strip: a RecyclerView, a tags menu button and
 * start and end separators, besides the arrow, icon, separator and text view. bind resolves all
 * eight children from the root in a fixed order and throws on the first one missing. inflate feeds
 * a fresh tree to bind. The fields give callers direct, non-null access to each child.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class SubdomoSortTypeViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView collapsedArrowImageView;

  @NonNull
  public final ImageView imageView;

  /**
   * The RecyclerView is only looked up here; this class gives it no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final View tagsEndSeparatorView;

  @NonNull
  public final ImageView tagsMenuButton;

  /**
   * tagsStartSeparatorView and tagsEndSeparatorView are plain Views with separate ids. The lookup
   * order puts the end separator before the menu button and the start separator after it.
   */
  @NonNull
  public final View tagsStartSeparatorView;

  @NonNull
  public final TextView textView;

  private SubdomoSortTypeViewHolderBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView collapsedArrowImageView, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull View separatorView, @NonNull View tagsEndSeparatorView,
      @NonNull ImageView tagsMenuButton, @NonNull View tagsStartSeparatorView, @NonNull TextView textView) {
    this.root = root;
    this.collapsedArrowImageView = collapsedArrowImageView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.separatorView = separatorView;
    this.tagsEndSeparatorView = tagsEndSeparatorView;
    this.tagsMenuButton = tagsMenuButton;
    this.tagsStartSeparatorView = tagsStartSeparatorView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomoSortTypeViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapsed_arrow_image_view;
      ImageView collapsedArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tags_end_separator_view;
      View tagsEndSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (tagsEndSeparatorView == null) {
        break missingId;
      }

      id = R.id.tags_menu_button;
      ImageView tagsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (tagsMenuButton == null) {
        break missingId;
      }

      id = R.id.tags_start_separator_view;
      View tagsStartSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (tagsStartSeparatorView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // All locals are known non-null here; the root must be a ConstraintLayout or the cast
      // throws.
      return new SubdomoSortTypeViewHolderBinding((ConstraintLayout) rootView, collapsedArrowImageView,
          imageView, recyclerView, separatorView, tagsEndSeparatorView, tagsMenuButton, tagsStartSeparatorView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SubdomoSortTypeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoSortTypeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so only layout params come from parent. addView attaches the root
    // when requested and needs parent to be non-null.
    View root = inflater.inflate(R.layout.subdomo_sort_type_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
