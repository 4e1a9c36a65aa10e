/*
 * Binds a merge-style layout, whose views are added straight into a parent supplied by the caller
 * rather than under a root of their own. Because of that, the parent becomes the binding's root,
 * and bind searches it for the recycler view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class MultiImagePickerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView createImagesRecyclerView;

  private MultiImagePickerViewBinding(@NonNull View rootView,
      @NonNull RecyclerView createImagesRecyclerView) {
    this.rootView = rootView;
    this.createImagesRecyclerView = createImagesRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link View} into {@code parent}.
   * <p>
   * In the results, {@code parent} is contained.
   */
  @NonNull
  public static MultiImagePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to the non-null parent.
    // That is why this overload has no attachToParent flag and no variant without a parent.
    inflater.inflate(R.layout.multi_image_picker_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MultiImagePickerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_images_recycler_view;
      RecyclerView createImagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (createImagesRecyclerView == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view type can serve as the root.
      return new MultiImagePickerViewBinding(rootView, createImagesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
