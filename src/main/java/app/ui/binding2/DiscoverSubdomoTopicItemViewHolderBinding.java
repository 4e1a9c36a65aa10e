/*
 * Wraps a list item layout whose ConstraintLayout root holds an item view and a number label, and
 * gives typed access to both. inflate builds the layout and hands its root to bind, which finds
 * each child beneath it and throws if either is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.discover.DiscoverSubdomoItemView;

public final class DiscoverSubdomoTopicItemViewHolderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final DiscoverSubdomoItemView discoverSubdomoItemView;

  @NonNull
  public final TextView numberTextView;

  private DiscoverSubdomoTopicItemViewHolderBinding(@NonNull ConstraintLayout root,
      @NonNull DiscoverSubdomoItemView discoverSubdomoItemView,
      @NonNull TextView numberTextView) {
    this.root = root;
    this.discoverSubdomoItemView = discoverSubdomoItemView;
    this.numberTextView = numberTextView;
  }

  @NonNull
  public static DiscoverSubdomoTopicItemViewHolderBinding bind(@NonNull View view) {
    int id;
    // If the item view is missing, the lookup for the label is never made and the message names
    // the item view's ID.
    missingId: {
      id = R.id.discover_subdomo_item_view;
      DiscoverSubdomoItemView discoverSubdomoItemView =
          (DiscoverSubdomoItemView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (discoverSubdomoItemView == null) {
        break missingId;
      }

      id = R.id.number_text_view;
      TextView numberTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (numberTextView == null) {
        break missingId;
      }

      // Requires the view passed to bind to be a ConstraintLayout; otherwise the cast throws.
      return new DiscoverSubdomoTopicItemViewHolderBinding((ConstraintLayout) view,
          discoverSubdomoItemView, numberTextView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DiscoverSubdomoTopicItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoTopicItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // parameters. The caller's flag decides whether to attach, in the step below.
    View root = inflater.inflate(R.layout.discover_subdomo_topic_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
