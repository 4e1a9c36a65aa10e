/*
 * Binds the subdomo_topic_picker_activity layout, holding its toolbar, two AlphaTextView buttons,
 * a title TextView and a TopicPickerView beside the ConstraintLayout root. The constructor is
 * private, so every instance comes from bind, called either directly or through inflate. bind
 * looks up the five children in a fixed order and throws an exception naming the first missing id.
 * A successful return therefore means every field is set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;
import com.talribex.community.custom.AlphaTextView;
import com.talribex.community.picker.TopicPickerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubdomoTopicPickerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  /**
   * nextButton and saveButton share the AlphaTextView type but use distinct ids, and bind looks up
   * next_button before save_button.
   */
  @NonNull
  public final AlphaTextView nextButton;

  @NonNull
  public final AlphaTextView saveButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TopicPickerView topicPickerView;

  private SubdomoTopicPickerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar actionBar, @NonNull AlphaTextView nextButton,
      @NonNull AlphaTextView saveButton, @NonNull TextView titleTextView,
      @NonNull TopicPickerView topicPickerView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.nextButton = nextButton;
    this.saveButton = saveButton;
    this.titleTextView = titleTextView;
    this.topicPickerView = topicPickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubdomoTopicPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut covers the unattached case, so the returned root has no parent and no layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoTopicPickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when a parent is given, so it is added at most once, by
    // the addView call below.
    View root = inflater.inflate(R.layout.subdomo_topic_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoTopicPickerActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // The view under this id must be the appcompat Toolbar class or a subclass of it. A view of
      // another type fails the cast rather than the null check.
      id = R.id.action_bar;
      @Nullable
      Toolbar actionBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.next_button;
      @Nullable
      AlphaTextView nextButton = (AlphaTextView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      @Nullable
      AlphaTextView saveButton = (AlphaTextView) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      @Nullable
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor below means all five ids were found.
      id = R.id.topic_picker_view;
      @Nullable
      TopicPickerView topicPickerView = (TopicPickerView) ViewBindings.findChildViewById(rootView, id);
      if (topicPickerView == null) {
        break missingId;
      }

      return new SubdomoTopicPickerActivityBinding((ConstraintLayout) rootView, actionBar,
          nextButton, saveButton, titleTextView, topicPickerView);
    }
    // getResourceName renders the id as package:type/entry, which gives the message a readable
    // name in place of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
