/*
 * Binds the discover_topic_page_picker_dialog layout, a ConstraintLayout containing an ImageView
 * and a DiscoverTopicPickerView, and hands both out as public fields. The inflate overloads create
 * the root view and delegate to bind. bind resolves the two children by id in a fixed order and
 * throws, naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.picker.DiscoverTopicPickerView;

public final class DiscoverTopicPagePickerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final DiscoverTopicPickerView topicPickerView;

  private DiscoverTopicPagePickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collapsedArrowButton, @NonNull DiscoverTopicPickerView topicPickerView) {
    this.rootView = rootView;
    this.collapsedArrowButton = collapsedArrowButton;
    this.topicPickerView = topicPickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverTopicPagePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverTopicPagePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the inflated layout, not parent; adding it to
    // parent afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.discover_topic_page_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DiscoverTopicPagePickerDialogBinding.bind(root);
  }

  @NonNull
  public static DiscoverTopicPagePickerDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves the labelled block it still
    // holds the id that failed; collapsed_arrow_button is checked before topic_picker_view.
    missingId: {
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.topic_picker_view;
      DiscoverTopicPickerView topicPickerView = (DiscoverTopicPickerView) ViewBindings.findChildViewById(rootView, id);
      if (topicPickerView == null) {
        break missingId;
      }

      return new DiscoverTopicPagePickerDialogBinding((ConstraintLayout) rootView,
          collapsedArrowButton, topicPickerView);
    }
    // getResourceName turns the numeric id into its resource name for the message, so a missing
    // picker reports the topic_picker_view entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
