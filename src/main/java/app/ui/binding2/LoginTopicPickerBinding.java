/*
 * Binds the topic picker screen shown during login: a toolbar, a title, a complete button and a
 * custom topic picker view. bind looks up the four children by ID under the root and builds the
 * binding only when all are present. Otherwise it throws with the resource name of the first
 * missing ID. The inflate overloads inflate the layout without attaching it, add it to a parent
 * only when asked, then delegate to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.picker.TopicPickerView;

public final class LoginTopicPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView completeButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TopicPickerView topicPickerView;

  private LoginTopicPickerBinding(@NonNull ConstraintLayout root, @NonNull TextView completeButton,
      @NonNull TextView titleTextView, @NonNull Toolbar toolBar, @NonNull TopicPickerView topicPickerView) {
    this.root = root;
    this.completeButton = completeButton;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.topicPickerView = topicPickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginTopicPickerBinding bind(@NonNull android.view.View view) {
    int id;
    // id is overwritten before each lookup, so at the break it names the view that failed. For
    // example, with topic_picker_view absent, three lookups pass and the message ends with
    // id/topic_picker_view.
    missingId: {
      id = R.id.complete_button;
      TextView completeButton = ViewBindings.findChildViewById(view, id);
      if (completeButton != null) {
        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(view, id);
        if (titleTextView != null) {
          id = R.id.tool_bar;
          Toolbar toolBar = ViewBindings.findChildViewById(view, id);
          if (toolBar != null) {
            id = R.id.topic_picker_view;
            TopicPickerView topicPickerView = ViewBindings.findChildViewById(view, id);
            if (topicPickerView != null) {
              // The root is cast rather than searched for, so a root that is not a
              // ConstraintLayout throws ClassCastException.
              return new LoginTopicPickerBinding((ConstraintLayout) view, completeButton, titleTextView, toolBar, topicPickerView);
            }
          }
        }
      }
      break missingId;
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoginTopicPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginTopicPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent.
    // attachToParent true with a null parent throws at addView.
    android.view.View root = inflater.inflate(R.layout.login_topic_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
