/*
 * Binds the discover_subdomo_topic_title_view_holder layout to typed, final fields kept with its
 * ConstraintLayout root. inflate builds the view tree and hands its root to bind. bind looks up
 * the title container and the two text views by id and constructs the binding only once all three
 * are found, so its fields are never null. The first id it fails to find is reported in a
 * NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

public final class DiscoverSubdomoTopicTitleViewHolderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout titleContainerView;

  @NonNull
  public final TextView topicEmojiTextView;

  @NonNull
  public final TextView topicTitleTextView;

  private DiscoverSubdomoTopicTitleViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout titleContainerView, @NonNull TextView topicEmojiTextView,
      @NonNull TextView topicTitleTextView) {
    this.rootView = rootView;
    this.titleContainerView = titleContainerView;
    this.topicEmojiTextView = topicEmojiTextView;
    this.topicTitleTextView = topicTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverSubdomoTopicTitleViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoTopicTitleViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root rather than parent; a non-null parent still
    // provides layout params. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.discover_subdomo_topic_title_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSubdomoTopicTitleViewHolderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view is named in the exception.
    int id;
    missingId: {
      id = R.id.title_container_view;
      // A view under title_container_view of a class that is not a LinearLayout, for example
      // another ViewGroup, throws ClassCastException here instead of the missing-view error.
      LinearLayout titleContainerView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleContainerView == null) {
        break missingId;
      }

      id = R.id.topic_emoji_text_view;
      TextView topicEmojiTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topicEmojiTextView == null) {
        break missingId;
      }

      id = R.id.topic_title_text_view;
      TextView topicTitleTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topicTitleTextView == null) {
        break missingId;
      }

      return new DiscoverSubdomoTopicTitleViewHolderBinding((ConstraintLayout) rootView,
          titleContainerView, topicEmojiTextView, topicTitleTextView);
    }
    // The message carries the full package:type/entry name, for example "Missing required view
    // with ID: <package>:id/topic_emoji_text_view" when only the emoji view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
