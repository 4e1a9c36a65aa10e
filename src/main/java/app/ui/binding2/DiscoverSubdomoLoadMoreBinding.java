/*
 * Binds a load-more footer layout, a FrameLayout holding a text button and a progress bar, to
 * typed fields. inflate creates the layout and hands it to bind. bind requires both children and
 * throws, naming the first id it fails to find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DiscoverSubdomoLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView loadMoreButton;

  /**
   * Bound from the id loading_view, which another layout here also uses for a view of a different
   * type.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  private DiscoverSubdomoLoadMoreBinding(@NonNull FrameLayout root,
      @NonNull TextView loadMoreButton, @NonNull ProgressBar loadingIndicator) {
    this.root = root;
    this.loadMoreButton = loadMoreButton;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoverSubdomoLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSubdomoLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the FrameLayout root comes back instead of parent, and parent only
    // provides layout parameters. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.discover_subdomo_load_more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSubdomoLoadMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If load_more_button is missing, the break skips the loading_view check. The message then
    // reports load_more_button even when both views are absent.
    missingId: {
      id = R.id.load_more_button;
      TextView loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The top view must be a FrameLayout, or this cast throws ClassCastException.
      return new DiscoverSubdomoLoadMoreBinding((FrameLayout) rootView, loadMoreButton,
          loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
