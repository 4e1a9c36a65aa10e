/*
 * Binds a layout that is inflated directly into a caller's parent view. Its root is that parent
 * rather than a view of its own. inflate requires a non-null parent, inflates the layout into it,
 * and then calls bind on the parent. bind locates the three buttons among the parent's children
 * and returns an instance, or throws naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class WebNavigationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final ImageView forwardButton;

  private WebNavigationBinding(@NonNull View rootView, @NonNull ImageView backButton,
      @NonNull TextView feedbackButton, @NonNull ImageView forwardButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.feedbackButton = feedbackButton;
    this.forwardButton = forwardButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      TextView feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      // No root cast happens here, so any view that contains the three ids can be bound.
      return new WebNavigationBinding(rootView, backButton, feedbackButton, forwardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation does not enforce anything at run time, so a null parent is rejected
    // here with an exception naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the inflated views to the parent.
    inflater.inflate(R.layout.web_navigation_view, parent);
    // Binding searches the whole parent. If the parent already held a child with one of these ids
    // before the new views, that earlier child is returned instead.
    return bind(parent);
  }
}
