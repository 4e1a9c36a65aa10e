/*
 * Binds the subdomo_rules_manage_view_holder layout. inflate creates the tree, and bind resolves
 * the edit, select and sort image views, the rule title text and a separator beneath the
 * ConstraintLayout root. The resulting object holds those views in final fields, so callers can
 * reuse them without repeated lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class SubdomoRulesManageViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView ruleTitleText;

  @NonNull
  public final ImageView selectButton;

  /**
   * Typed as plain View, so any view class with id separator_view satisfies the lookup; no cast
   * can fail for this child.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageView sortButton;

  private SubdomoRulesManageViewHolderBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView editButton, @NonNull TextView ruleTitleText,
      @NonNull ImageView selectButton, @NonNull View separatorView, @NonNull ImageView sortButton) {
    this.root = root;
    this.editButton = editButton;
    this.ruleTitleText = ruleTitleText;
    this.selectButton = selectButton;
    this.separatorView = separatorView;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubdomoRulesManageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoRulesManageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so bind always receives the layout's own root; the optional
    // attach follows as a separate addView.
    View root = inflater.inflate(R.layout.subdomo_rules_manage_view_holder, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoRulesManageViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup runs edit_button, rule_title_text_view, select_button, separator_view, sort_button;
    // when several are absent, the exception names whichever comes first in that sequence.
    missingId: {
      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.rule_title_text_view;
      TextView ruleTitleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleTitleText == null) {
        break missingId;
      }

      id = R.id.select_button;
      ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.sort_button;
      ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the five children have already been
      // checked non-null.
      return new SubdomoRulesManageViewHolderBinding((ConstraintLayout) rootView, editButton,
          ruleTitleText, selectButton, separatorView, sortButton);
    }
    // Only reached through a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
