/*
 * Binds the avatar components layout: a color picker area made of a background image, a content
 * view and their container, plus a list. bind looks up the four children by ID under the given
 * root and builds the binding only if all are found. The inflate overloads inflate the layout,
 * attach it only on request, and delegate to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class AvatarComponentsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView colorBackgroundView;

  @NonNull
  public final View colorContentView;

  @NonNull
  public final ConstraintLayout colorPickerContainerView;

  @NonNull
  public final RecyclerView recyclerView;

  private AvatarComponentsViewBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView colorBackgroundView, @NonNull View colorContentView,
      @NonNull ConstraintLayout colorPickerContainerView, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.colorBackgroundView = colorBackgroundView;
    this.colorContentView = colorContentView;
    this.colorPickerContainerView = colorPickerContainerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarComponentsViewBinding bind(@NonNull android.view.View view) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, and id then still holds that
    // child's ID. For example, if color_picker_container_view is absent, the first two lookups
    // succeed and id holds the container's ID at the break. The message then ends with
    // id/color_picker_container_view.
    missingId: {
      id = R.id.color_background_view;
      ImageView colorBackgroundView = ViewBindings.findChildViewById(view, id);
      if (colorBackgroundView != null) {
        id = R.id.color_content_view;
        // This is typed as plain View, so a view of any class with this ID in the layout is
        // accepted.
        View colorContentView = ViewBindings.findChildViewById(view, id);
        if (colorContentView != null) {
          id = R.id.color_picker_container_view;
          ConstraintLayout colorPickerContainerView = ViewBindings.findChildViewById(view, id);
          if (colorPickerContainerView != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
              // Only the root is cast rather than searched for, because findChildViewById searches
              // below the given view and does not match the view itself.
              return new AvatarComponentsViewBinding((ConstraintLayout) view, colorBackgroundView, colorContentView, colorPickerContainerView, recyclerView);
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
  public static AvatarComponentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarComponentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. attachToParent decides
    // whether the root is added, and true with a null parent fails at addView.
    android.view.View root = inflater.inflate(R.layout.avatar_components_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
