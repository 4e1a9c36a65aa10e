/*
 * Binds a share-platform panel under a ConstraintLayout root: a title, a RecyclerView, a separator
 * and a cancel button. inflate creates the layout and delegates to bind. bind resolves all four
 * children by id and throws, naming the first absent id, if any is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoSharePlatformBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancelButton;

  /**
   * Bound from recycler_view. Only its presence is checked here, and no adapter or layout manager
   * is attached.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Declared as a plain View, so any view type under separator_view is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  private DomoSharePlatformBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelButton,
      @NonNull RecyclerView recyclerView, @NonNull View separator, @NonNull TextView titleText) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoSharePlatformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoSharePlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the panel's own root as the returned view, and parent, if given, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.domo_share_platform_view, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoSharePlatformBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first null. With cancel_button absent, id stays R.id.cancel_button and
    // none of the other three views are searched.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DomoSharePlatformBinding((ConstraintLayout) rootView, cancelButton, recyclerView,
          separator, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
