/*
 * Binds the item_detail_button layout: a ConstraintLayout root with a label and a text view looked
 * up by the id button. inflate creates the tree, adds it to the parent only when asked, and hands
 * the root to bind. bind throws if either view is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

/**
 * Binding for item_detail_button. It shares the text_title id with item_detail but holds a
 * TextView named contentView instead of an EditText.
 */
public final class ItemDetailButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView labelView;

  private ItemDetailButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentView,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation so that bind always gets the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.item_detail_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field named contentView is filled from the id button and typed as TextView. Code
      // written against ItemDetailBinding cannot assume an EditText here.
      id = R.id.button;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new ItemDetailButtonBinding((ConstraintLayout) rootView, contentView, labelView);
    }
    // If button is missing, the text_title lookup never runs. The message then names button even
    // when both views are gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
