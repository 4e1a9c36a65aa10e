/*
 * Holds typed references to the five child views of the rule item layout, rooted at a
 * ConstraintLayout. inflate builds the tree from subdomo_rule_view_holder and calls bind, which
 * looks up each view by ID. bind creates the instance only if every lookup succeeds; any gap ends
 * in an exception naming the missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubdomoRuleViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowView;

  /**
   * Plain View with no cast in bind, so the separator may be any view class.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final LinearLayout textContainerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this, after null checks on every child, so all fields are non-null.
   */
  private SubdomoRuleViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowView, @NonNull View separatorView, @NonNull TextView subtitleTextView,
      @NonNull LinearLayout textContainerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.separatorView = separatorView;
    this.subtitleTextView = subtitleTextView;
    this.textContainerView = textContainerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoRuleViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoRuleViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the view is added afterwards, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.subdomo_rule_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoRuleViewHolderBinding bind(@NonNull View rootView) {
    // viewId holds the ID of the lookup just attempted. If text_container_view is absent, the
    // three earlier lookups have passed, title_text_view is never looked up, and the error names
    // text_container_view.
    int viewId = R.id.arrow_view;
    ImageView arrowView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
    if (arrowView != null) {
      viewId = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, viewId);
      if (separatorView != null) {
        viewId = R.id.subtitle_text_view;
        TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (subtitleTextView != null) {
          viewId = R.id.text_container_view;
          LinearLayout textContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
          if (textContainerView != null) {
            viewId = R.id.title_text_view;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (titleTextView != null) {
              return new SubdomoRuleViewHolderBinding((ConstraintLayout) rootView, arrowView,
                  separatorView, subtitleTextView, textContainerView, titleTextView);
            }
          }
        }
      }
    }
    // getResourceName maps the failed ID to its package:type/entry name. A view of the wrong class
    // fails earlier, at its cast, with ClassCastException instead.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
