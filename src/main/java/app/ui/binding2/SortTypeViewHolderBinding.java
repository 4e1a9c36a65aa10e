/*
 * Binds a sort-type row: a text view, two image views, a separator and a ModStateChangeButtonView
 * on a ConstraintLayout root. The inflate methods build the tree and call bind, which is declared
 * last but holds all the lookup and validation. A layout change that drops any of the five ids
 * therefore shows up as an exception from bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.managerCenter.ModStateChangeButtonView;

public final class SortTypeViewHolderBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final ImageView collapsedArrowImageView;

  @androidx.annotation.NonNull
  public final ImageView imageView;

  /**
   * The only custom widget bound here; its lookup runs third, after the two image views.
   */
  @androidx.annotation.NonNull
  public final ModStateChangeButtonView modStateChangeButton;

  @androidx.annotation.NonNull
  public final View separatorView;

  @androidx.annotation.NonNull
  public final TextView textView;

  private SortTypeViewHolderBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull ImageView collapsedArrowImageView,
      @androidx.annotation.NonNull ImageView imageView,
      @androidx.annotation.NonNull ModStateChangeButtonView modStateChangeButton,
      @androidx.annotation.NonNull View separatorView, @androidx.annotation.NonNull TextView textView) {
    this.root = root;
    this.collapsedArrowImageView = collapsedArrowImageView;
    this.imageView = imageView;
    this.modStateChangeButton = modStateChangeButton;
    this.separatorView = separatorView;
    this.textView = textView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static SortTypeViewHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SortTypeViewHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params. When
    // attachToParent is true, addView adds the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.sort_type_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SortTypeViewHolderBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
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

      id = R.id.mod_state_change_button;
      ModStateChangeButtonView modStateChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (modStateChangeButton == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast requires a ConstraintLayout.
      return new SortTypeViewHolderBinding((ConstraintLayout) rootView, collapsedArrowImageView,
          imageView, modStateChangeButton, separatorView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
